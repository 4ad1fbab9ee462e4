/*
 * Downloads one project's data from the server in a fixed chain, stores it in the local database,
 * and reports the outcome by broadcast. onStartCommand reads the project extras and requests the
 * project details. Each later request is sent from the handler of the previous reply, in this
 * order: building images, emergency centers, emergency contacts, emergency protocols. All replies
 * come back through onSuccessResponse, which picks the stage from the boolean flag set when that
 * stage's request was sent. The isSync flags record finished stages, and setIsSyncFlag marks the
 * project tables synced only when all four are set.
 */
package com.telrator.controller.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.error.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telrator.controller.async.DownloadImageAsyncTask;
import com.telrator.controller.callbacks.OnCallbackListener;
import com.telrator.controller.exception.SmartSaftyAlertException;
import com.telrator.controller.helper.SharePreference;
import com.telrator.controller.manager.DBManager;
import com.telrator.controller.manager.NetworkCallManager;
import com.telrator.controller.manager.ParseManager;
import com.telrator.controller.model.UserDetails;
import com.telrator.controller.model.webservice.BuildingDetails;
import com.telrator.controller.model.webservice.ClinicData;
import com.telrator.controller.model.webservice.EmergencyCenterRequest;
import com.telrator.controller.model.webservice.EmergencyCenterResponse;
import com.telrator.controller.model.webservice.EmergencyCenterResult;
import com.telrator.controller.model.webservice.EmergencyContactDetailsRequest;
import com.telrator.controller.model.webservice.EmergencyContactDetailsRespone;
import com.telrator.controller.model.webservice.EmergencyContactResult;
import com.telrator.controller.model.webservice.EmergencyProtocolResponse;
import com.telrator.controller.model.webservice.EmergencyProtocolResult;
import com.telrator.controller.model.webservice.FireStationData;
import com.telrator.controller.model.webservice.HospitalData;
import com.telrator.controller.model.webservice.PoliceStationData;
import com.telrator.controller.model.webservice.ProjectDetailsRequest;
import com.telrator.controller.model.webservice.ProjectDetailsResponse;
import com.telrator.controller.model.webservice.ProjectDetailsResult;
import com.telrator.controller.model.webservice.ProtocolDetails;
import com.telrator.controller.model.webservice.RecommandedClinic;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own network listener: it is handed to NetworkCallManager in initializeDataMembers
 * and passed again with each request.
 */
public class PutProjectDataInDBService extends Service implements
		OnCallbackListener {

	private NetworkCallManager networkCallManager;
	/**
	 * One completion flag per stage, together with isSyncForCMP, isSyncForEmergencyContact and
	 * isSyncEmergencyProtocol. A stage sets its flag once it is done, which for some stages
	 * includes a reply whose code is not 200, and setIsSyncFlag reads all four together.
	 */
	private boolean isSyncForEmergencyCenter;
	private boolean isSyncForCMP;
	/**
	 * One in-flight marker per request, together with isEmergencyContact, isCMPDetails and
	 * isEmergencyProtocol. Each request sets its marker and onSuccessResponse clears it when
	 * handling the reply, so the next reply is routed to the stage that sent the latest request.
	 */
	private boolean isEmergencyCenter;
	private int projectId;
	private boolean isEmergencyContact;
	private boolean isSyncForEmergencyContact;
	private int userRole;
	private boolean isCMPDetails;
	/**
	 * Holds the first result's building list so each image download callback can compare the
	 * stored building count against its size.
	 */
	private ArrayList<BuildingDetails> building_details;
	private String project_name;
	private FirebaseAnalytics mFirebaseAnalytics;
	private boolean isEmergencyProtocol;
	private boolean isSyncEmergencyProtocol;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initializeDataMembers();
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
	}

	private void initializeDataMembers() {
		// getInstance receives this service both as the context and as the callback listener.
		networkCallManager = NetworkCallManager.getInstance(this, this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The extras must be read before the first request, because projectId and userRole fill
		// the request bodies and the later database inserts.
		getDataFromBundle(intent);
		getProjectDetailsCMP();
		return super.onStartCommand(intent, flags, startId);
	}

	private void getDataFromBundle(Intent intent) {
		try {
			// If the intent has no extras bundle, the NullPointerException is caught. projectId
			// and userRole then stay 0 and project_name stays null for the rest of the sync.
			projectId = intent.getExtras().getInt("PROJECT_ID");
			userRole = intent.getExtras().getInt("USER_TYPE");
			project_name = intent.getExtras().getString("PROJECT_NAME");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void getProjectDetailsCMP() {
		// This flag is set before sending so that onSuccessResponse routes the project details
		// reply to the CMP branch.
		isCMPDetails = true;
		ProjectDetailsRequest request = getProjectDetailsRequest();
		JSONObject jsonRequest = null;
		try {
			// If serialisation throws, jsonRequest stays null and is still passed to the network
			// call.
			jsonRequest = ParseManager.prepareJsonRequest(request);
		} catch (SmartSaftyAlertException e) {
			e.printStackTrace();
		}

		networkCallManager.getResponseFromVolleyRequest(this, jsonRequest,
				"https://app.companyhost.example", "/index.php/api/projectdetail_cmp");
	}

	private void getEmergencyCenterDetails() {
		isEmergencyCenter = true;
		EmergencyCenterRequest request = getEmergencyCenterRequest();
		JSONObject jsonRequest = null;
		try {
			jsonRequest = ParseManager.prepareJsonRequest(request);
		} catch (SmartSaftyAlertException e) {
			e.printStackTrace();
		}

		networkCallManager.getResponseFromVolleyRequest(this, jsonRequest,
				"https://app.companyhost.example",
				"/index.php/api/emeregencycenterdetail");
	}
	
	private void getEmergencyContactDetails() {
		isEmergencyContact = true;
		EmergencyContactDetailsRequest request = getEmergencyContactRequest();
		JSONObject jsonRequest = null;
		try {
			jsonRequest = ParseManager.prepareJsonRequest(request);
		} catch (SmartSaftyAlertException e) {
			e.printStackTrace();
		}

		networkCallManager.getResponseFromVolleyRequest(this, jsonRequest,
				"https://app.companyhost.example",
				"/index.php/api/emergencycontactdetail");
	}

	private void getEmergencyProtocolDetailsAPI() {
		isEmergencyProtocol = true;
		// The protocol request is built from the same EmergencyCenterRequest body: user, project
		// and current location.
		EmergencyCenterRequest request = getEmergencyCenterRequest();
		JSONObject jsonRequest = null;
		try {
			jsonRequest = ParseManager.prepareJsonRequest(request);
		} catch (SmartSaftyAlertException e) {
			e.printStackTrace();
		}

		networkCallManager.getResponseFromVolleyRequest(this, jsonRequest,
				"https://app.companyhost.example",
				"/index.php/api/emergencyprotocoldetail");
	}

	private ProjectDetailsRequest getProjectDetailsRequest() {
		ProjectDetailsRequest request = new ProjectDetailsRequest();
		UserDetails userDetails = SharePreference.getUserInfo(this);
		// Without stored user details, the request is returned with none of its fields set.
		if (userDetails != null) {
			request.setApi_app_version("1.0");
			request.setBuild_app_version("1.0");
			request.setPlatform("android");
			request.setProject_id(projectId);
			request.setUser_id(userDetails.getUserId());
			// Coordinates come from preferences as strings. parseDouble needs numeric text,
			// otherwise it throws NumberFormatException to the caller.
			request.setLat(Double.parseDouble(SharePreference.getdata(this,
					"CURRENT_LATTITUDE")));
			request.setLng(Double.parseDouble(SharePreference.getdata(this,
					"CURRENT_LONGITUDE")));
		}
		return request;
	}

	private EmergencyContactDetailsRequest getEmergencyContactRequest() {
		EmergencyContactDetailsRequest request = new EmergencyContactDetailsRequest();
		request.setApi_app_version("1.0");
		request.setBuild_app_version("1.0");
		request.setPlatform("android");
		request.setProject_id(projectId);
		// This builder has no null check, so stored user details are a precondition here.
		request.setUser_id(SharePreference.getUserInfo(this).getUserId());
		request.setLat(Double.parseDouble(SharePreference.getdata(this,
				"CURRENT_LATTITUDE")));
		request.setLng(Double.parseDouble(SharePreference.getdata(this,
				"CURRENT_LONGITUDE")));
		return request;
	}

	
	private EmergencyCenterRequest getEmergencyCenterRequest() {
		EmergencyCenterRequest request = new EmergencyCenterRequest();
		UserDetails userDetails = SharePreference.getUserInfo(this);
		if (userDetails != null) {
			request.setApi_app_version("1.0");
			request.setBuild_app_version("1.0");
			request.setPlatform("android");
			request.setUser_id(userDetails.getUserId());
			request.setProject_id(projectId);
			request.setLat(Double.parseDouble(SharePreference.getdata(this,
					"CURRENT_LATTITUDE")));
			request.setLng(Double.parseDouble(SharePreference.getdata(this,
					"CURRENT_LONGITUDE")));
		}
		return request;
	}

	@Override
	public void onSuccessNetworkCall(String requestURL, String responseString)
			throws JSONException {

	}

	@Override
	public void onErrorNetworkCall(VolleyError error) {
		// Any transport error, at whatever stage, ends the whole sync with FAIL.
		sendBroadCastTaskCompleted("FAIL");
		stopSelf();
	}

	@Override
	public void onSuccessResponse(String responseStr) throws JSONException {
		// The branch is chosen by the in-flight flag. Each branch clears its flag first, so the
		// next request sent from inside the branch has its reply routed to the next stage.
		EmergencyCenterResponse response;
		EmergencyContactDetailsRespone contactDetailsRespone;
		ProjectDetailsResponse projectDetailsResponse;
		EmergencyProtocolResponse emergencyProtocolResponse;
		if (isEmergencyCenter) {
			isEmergencyCenter = false;
			Log.e("CENTER_RESPONSE", "1>>>>>" + responseStr);
			try {
				response = (EmergencyCenterResponse) ParseManager
						.prepareWebServiceResponseObject(
								EmergencyCenterResponse.class,
								responseStr);

				// A parsed reply with any code other than 200 still counts the center stage as
				// done and moves on to emergency contacts without storing anything.
				if (response.getResponse_code().equals("200")) {
					EmergencyCenterResult result = response.getResult();
					setInDB(result.getClinic(), result.getHospital(),
							result.getFire_station(), result.getPolice_station());
				} else {
					Log.e("Emergency Center SYNC", ">>>>>>>>>>>>");
					isSyncForEmergencyCenter = true;
					getEmergencyContactDetails();
				}
			} catch (Exception e) {
				// A parse failure, a null reply or a null result lands here and stops the chain
				// with FAIL.
				e.printStackTrace();
				sendBroadCastTaskCompleted("FAIL");
				stopSelf();
			}
		} else if (isEmergencyContact) {
			isEmergencyContact = false;
			Log.e("CONTACT_RESPONSE", "1>>>>>" + responseStr);
			try {
				contactDetailsRespone = (EmergencyContactDetailsRespone) ParseManager
						.prepareWebServiceResponseObject(
								EmergencyContactDetailsRespone.class,
								responseStr);
				// Whether the code is 200 with results, 200 with an empty list, or any other code,
				// the contact stage is marked done. Only an exception, such as a null result list
				// or a failed insert, leaves it unset.
				if (contactDetailsRespone.getResponse_code().equals("200")) {
					
						ArrayList<EmergencyContactResult> emergencyContactResults = contactDetailsRespone.getResult();
							if (emergencyContactResults.size() > 0) {
								DBManager.insertIntoEmergencyContactsTable(emergencyContactResults);
								isSyncForEmergencyContact = true;
								Log.e("Emergency Contact SYNC", ">>>>>>>>>>>>");
							}else{
								isSyncForEmergencyContact = true;
								 Log.e("Emergency Contact SYNC", ">>>>>>>>>>>>");
							}
				}else{
					isSyncForEmergencyContact = true;
					Log.e("Emergency Contact SYNC", ">>>>>>>>>>>>");
				}
				// Protocols are requested only if the reply parsed. On a parse exception the sync
				// ends with FAIL.
				getEmergencyProtocolDetailsAPI();
			}catch (Exception e) {
				isSyncForEmergencyContact = false;
				e.printStackTrace();
				sendBroadCastTaskCompleted("FAIL");
				stopSelf();
			}
		} else if(isCMPDetails){
			isCMPDetails = false;
			try {
				projectDetailsResponse = (ProjectDetailsResponse) ParseManager
						.prepareWebServiceResponseObject(ProjectDetailsResponse.class, responseStr);
				// At this first stage, a null reply, a non-200 code and an empty result list each
				// end the sync with FAIL, unlike the center and protocol stages.
				if(projectDetailsResponse!=null){
					if (projectDetailsResponse.getResponse_code().equals("200")) {
						ArrayList<ProjectDetailsResult> projectDetailsResults = projectDetailsResponse
								.getResult();
						// The rows are stored under the project id as text.
						DBManager.insertIntoCMPTable(projectDetailsResults,String.valueOf(projectId));
						// The chain continues to the image step only when at least one result is
						// present. Without one the sync ends with FAIL.
						if (projectDetailsResults != null
								&& projectDetailsResults.size() > 0) {
							handleProjectDetails(projectDetailsResults);
						}else{
							sendBroadCastTaskCompleted("FAIL");
							stopSelf();
						}
					}else{
						sendBroadCastTaskCompleted("FAIL");
						stopSelf();
					}
				}else{
					sendBroadCastTaskCompleted("FAIL");
					stopSelf();
				}
				
				
			} catch (SmartSaftyAlertException e) {
				e.printStackTrace();
				sendBroadCastTaskCompleted("FAIL");
				stopSelf();
			}
		}else if(isEmergencyProtocol){
			// Protocols are the last stage. Every path through this branch ends in setIsSyncFlag,
			// which broadcasts SUCCESS even when no protocols were stored.
			isEmergencyProtocol = false;
			Log.e("PROTOCOL_RESPONSE", "1>>>>>" + responseStr);
			try {
				emergencyProtocolResponse = (EmergencyProtocolResponse) ParseManager
						.prepareWebServiceResponseObject(
								EmergencyProtocolResponse.class,
								responseStr);
				if(emergencyProtocolResponse!=null){
					
					if (emergencyProtocolResponse.getResponse_code().equals("200")) {
						// The reply wraps a second result object. A missing inner value throws
						// NullPointerException, which is caught below and still ends in
						// setIsSyncFlag.
						EmergencyProtocolResult result = emergencyProtocolResponse.getResult().getResult();
						saveInDB(result.getProtocol_details(),result.getRecommanded_clinic());
					}else{
						Log.e("Emergency Protocol SYNC", ">>>>>>>>>>>>");
						// A non-200 reply marks the protocol stage done, so the project can still
						// be flagged as synced.
						isSyncEmergencyProtocol = true;
						setIsSyncFlag();
					}

				}else{
					// With a null reply, isSyncEmergencyProtocol stays false, so the tables are
					// not flagged as synced, though SUCCESS is still sent.
					setIsSyncFlag();
				}

			} catch (SmartSaftyAlertException e) {
				e.printStackTrace();
				setIsSyncFlag();
			}catch (Exception e) {
				e.printStackTrace();
				setIsSyncFlag();
			}
		}
	}

	/**
	 * Stores protocol steps and recommended clinics, each list only when it is non-null and
	 * non-empty, so two empty lists still mark the stage done. An insert exception clears the
	 * flag, and in every case the sync finishes through setIsSyncFlag.
	 */
	private void saveInDB(ArrayList<ProtocolDetails> protocol_details, ArrayList<RecommandedClinic> recommanded_clinic) {
		try {
			if((protocol_details!=null && protocol_details.size()>0)){
				DBManager.insertIntoEmergencyProtocolList(protocol_details,String.valueOf(projectId));
			}
			if((recommanded_clinic!=null && recommanded_clinic.size()>0)){
				DBManager.insertIntoEmergencyProtocolClinicsList(recommanded_clinic,String.valueOf(projectId));

			}
			Log.e("Emergency Protocol SYNC", ">>>>>>>>>>>>");
			isSyncEmergencyProtocol = true;
		} catch (SmartSaftyAlertException e) {
			isSyncEmergencyProtocol = false;
			e.printStackTrace();
		} catch (Exception e) {
			isSyncEmergencyProtocol = false;
			e.printStackTrace();
		}
		setIsSyncFlag();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		sendBroadCastTaskCompleted("FAIL");
		stopSelf();
	}

	private void handleProjectDetails(
			ArrayList<ProjectDetailsResult> projectDetailsResults) {
		// Only the first project result's buildings are used, and that list must be non-null.
		building_details = projectDetailsResults.get(0)
				.getBuilding_details();
		// With no buildings there is no image to wait for, so the chain goes straight to the
		// emergency center request.
		if (building_details.size() > 0) {
			// Starts one download per building without waiting; completion is detected inside each
			// download's callback.
			for (BuildingDetails buildingDetails : building_details) {
				downloadCMPImages(buildingDetails.getEvacuation_map_image(),buildingDetails);
			}
		}else{
			Log.e("CMP SYNC", ">>>>>>>>>>>>");
			isSyncForCMP = true;
			getEmergencyCenterDetails();
			// call emergency center service here.
		}
	}

	/**
	 * Downloads run concurrently, one task per building. Each success stores the building with its
	 * local image path, then counts stored buildings for the project. The step completes only when
	 * that count equals building_details.size(); for example, with 3 buildings only the third
	 * stored image triggers the emergency center request. A single failed download or store ends
	 * the sync with FAIL.
	 */
	private void downloadCMPImages(String imageUrl, final BuildingDetails buildingDetails) {
		Log.e("IMAGE_URL", "1>>>>>>>>>"+imageUrl);
		new DownloadImageAsyncTask(this, String.valueOf(projectId), new DownloadImageAsyncTask.DownloadImageListener() {
			
			@Override
			public void onSuccess(String path) {
				Log.e("Downloaded Image","Path>>>"+path);
				try {
					DBManager.InsertIntoBuildingsTable(
							buildingDetails,
							projectId,
							path);
					// The count is read from the database for the whole project, not from a
					// counter kept in this service.
					int totalImageCount = DBManager.GetBuildingDetailsCount(projectId);
					// continue once every building's image is stored
					if(totalImageCount==building_details.size()){
						Log.e("CMP SYNC", ">>>>>>>>>>>>");
						isSyncForCMP = true;
						getEmergencyCenterDetails();
						// call emergency center service here.
					}
				} catch (SmartSaftyAlertException e) {
					isSyncForCMP = false;
					e.printStackTrace();
					sendBroadCastTaskCompleted("FAIL");
					stopSelf();
				} catch (Exception e) {
					isSyncForCMP = false;
					e.printStackTrace();
					sendBroadCastTaskCompleted("FAIL");
					stopSelf();
				}
			}
			
			@Override
			public void onFail() {
				isSyncForCMP= false;
				Log.e("Downloaded Image","Fail>>>");
				sendBroadCastTaskCompleted("FAIL");
				stopSelf();
			}
		}).execute(imageUrl);
	}

	/**
	 * The emergency contact request is sent only after all four inserts succeed. A failed insert
	 * ends the sync with FAIL.
	 */
	private void setInDB(ArrayList<ClinicData> clinicData,
			ArrayList<HospitalData> hospitalData,
			ArrayList<FireStationData> fireStationData,
			ArrayList<PoliceStationData> policeStationData) {
		try {
			// Each list is stored with the project id and the user role read from the extras. The
			// inserts run in order, so a failure partway through leaves the earlier tables already
			// written.
			DBManager.insertEmergencyCenterClinicData(clinicData, projectId,userRole);
			DBManager.insertEmergencyCenterHospitalData(hospitalData, projectId,userRole);
			DBManager.insertEmergencyCenterFireStationData(fireStationData,projectId,userRole);
			DBManager.insertEmergencyCenterPoliceStationData(policeStationData, projectId,userRole);
			Log.e("Emergency Center SYNC", ">>>>>>>>>>>>");
			isSyncForEmergencyCenter = true;
			getEmergencyContactDetails();
		} catch (SmartSaftyAlertException e) {
			isSyncForEmergencyCenter = false;
			e.printStackTrace();
			sendBroadCastTaskCompleted("FAIL");
			stopSelf();
		} catch (Exception e) {
			isSyncForEmergencyCenter = false;
			e.printStackTrace();
			sendBroadCastTaskCompleted("FAIL");
			stopSelf();
		}
	}

	/**
	 * For example, if the emergency center reply was not 200, its flag is still true, so with the
	 * other three set the project tables are flagged as synced. If any flag is false nothing is
	 * flagged, and a database exception is only logged. SUCCESS is broadcast in both cases.
	 */
	private void setIsSyncFlag() {
		try {
			if(isSyncForCMP && isSyncForEmergencyCenter && isSyncForEmergencyContact && isSyncEmergencyProtocol){
				DBManager.changeSyncStatusForProjectTables(String.valueOf(projectId));
             }
		} catch (SmartSaftyAlertException e) {
			e.printStackTrace();
		}
		sendBroadCastTaskCompleted("SUCCESS");
		stopSelf();
	}

	/**
	 * Every outcome, SUCCESS or FAIL, logs one project_sync analytics event carrying the project
	 * name, then broadcasts SERVICE_STOP with the result under MESSAGE.
	 */
	private void sendBroadCastTaskCompleted(String result) {
		Bundle params = new Bundle();
		params.putString("projectName",project_name);
		mFirebaseAnalytics.logEvent("project_sync", params);

		Intent intent = new Intent("SERVICE_STOP");
		intent.putExtra("MESSAGE", result);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendBroadcast(intent);
	}

}
