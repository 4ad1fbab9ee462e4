package com.telrator.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telrator.R;
import com.telrator.controller.adapter.EmergencyTypeAdapter;
import com.telrator.controller.callbacks.OnAlterRaisedByUserListener;
import com.telrator.controller.callbacks.OnCallbackListener;
import com.telrator.controller.exception.SmartSaftyAlertException;
import com.telrator.controller.helper.SharePreference;
import com.telrator.controller.manager.NetworkCallManager;
import com.telrator.controller.manager.ParseManager;
import com.telrator.controller.model.UserDetails;
import com.telrator.controller.model.webservice.RaiseAlertRequest;
import com.telrator.controller.model.webservice.RaiseAlertResponse;
import com.telrator.controller.model.webservice.ReasonOfEmergencyRequest;
import com.telrator.controller.model.webservice.ReasonOfEmergencyResponse;
import com.telrator.controller.model.webservice.ReasonOfEmergencyResult;
import com.telrator.controller.util.AppUtil;
import com.telrator.controller.util.UiUtil;
import com.telrator.view.fragment.ApplicationAlertDialog;
import com.telrator.view.fragment.OtherReasonDialogFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class EmergencyTypeActivity is used to select the type of emergency
 * raised.
 *
 * @see Activity
 */
public class EmergencyTypeActivity extends Activity implements View.OnClickListener, ApplicationAlertDialog.AlertDialogActionListener, OnAlterRaisedByUserListener, OnCallbackListener {


	/**
	 * Objects declaration for TextViews
	 */
	private TextView textViewCancel, textViewConfirm, textViewEmergencyType;
	/**
	 * Objects declaration for LinearLayout
	 */
	private LinearLayout linearLayoutCancel, linearLayoutConfirm;
	/**
	 * Objects declaration for GridView
	 */
	private GridView gridViewEmergencyType;

	/*
	 * ==============================================================================
	 * Connectivity API manager Objects
	 * ===============================================================================
	 */
	private NetworkCallManager networkCallManager;

	private static final String WEB_SERVICE_URL="https://api.vendor.example";

	/**
	 * Holds the most recent instance that ran initializeViews, until that instance is destroyed.
	 */
	public static Activity clearBackStack;
	private int projectId;
	private int userType;

	private String regId;

	private ReasonOfEmergencyResult selectedEmergency;
	private Dialog dialog;
	private double currentLatitude,currentLongitude;

	private FirebaseAnalytics mFirebaseAnalytics;
	private String project_name;
	private String otherComment;

	/**
	 * Only request code 1001 is handled. RESULT_OK ends this screen with RESULT_OK as well, and
	 * result code 1010 ends it with 1010 while passing on REASON_TO_DECLINE, so the caller sees
	 * the same outcome.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1001) {
				setResult(RESULT_OK);
				finish();
			}
		}else if (resultCode == 1010) {
			if (requestCode == 1001) {

				Bundle extras = data.getExtras();
				// Forwarded as an empty string when the returned intent has no extras.
				String reasonToDecline = "";
				if (extras != null) {
					reasonToDecline = extras.getString("REASON_TO_DECLINE");
				}

				Intent intent = new Intent();
				intent.putExtra("REASON_TO_DECLINE", reasonToDecline);
				setResult(1010, intent);
				finish();
			}

		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emergency_type);
		// Views must be found before setFontFace and registerEvents use them, and
		// networkCallManager must exist before getReasonOfEmergency sends its request.
		getDataFromBundle();
		initializeDataMembers();
		initializeViews();
		setFontFace();
		registerEvents();
		getReasonOfEmergency();

		// regId is read only after the reason request is sent; it is needed only when an alert is
		// raised.
		regId = SharePreference.getdata(this, "regId");

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (clearBackStack == this) {
			clearBackStack = null;
		}
	}

	private void displayFirebaseRegId() {
		SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
		regId = pref.getString("regId", null);

	}

	private void getDataFromBundle() {
		Intent intent = getIntent();
		if (intent != null) {
			try {
				// Missing extras default to 0 for the ids and 0.0 for the coordinates, and these
				// zeros then go into the alert request.
				projectId=intent.getIntExtra("PROJECT_ID", 0);
				userType=intent.getIntExtra("USER_TYPE", 0);
				currentLatitude=intent.getDoubleExtra("LATITUDE", 0);
				currentLongitude=intent.getDoubleExtra("LONGITUDE", 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initializeDataMembers() {
		networkCallManager = NetworkCallManager.getInstance(this, this);
	}

	private void setEmergencyTypeAdapter(final ArrayList<ReasonOfEmergencyResult> emergencyTypeList){
		final EmergencyTypeAdapter adapter=new EmergencyTypeAdapter(this, emergencyTypeList);
		gridViewEmergencyType.setAdapter(adapter);
		gridViewEmergencyType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selection matches names case-insensitively, so entries with the same name become
				// selected together.
				selectedEmergency=emergencyTypeList.get(position);
				otherComment=null;
				setSelection(emergencyTypeList);
				adapter.notifyDataSetChanged();
				// Only an entry named exactly "Other" (case-sensitive) opens the comment dialog. A
				// non-empty comment raises the alarm at once without Confirm, and an empty one
				// only shows a toast. Picking any entry drops the comment of an earlier pick.
				if (selectedEmergency.getName().equals("Other")){
					OtherReasonDialogFragment dialogFragment=OtherReasonDialogFragment.getInstance(new OtherReasonDialogFragment.OtherReasonDialogListener() {
						@Override
						public void onConfirmClick(String comments) {
							otherComment=comments;
							if (!AppUtil.isStringEmpty(otherComment)){
								handleAlarmRaise();
							}else {
								Toast.makeText(getApplicationContext(), getString(R.string.str_other_comment_successfully), Toast.LENGTH_LONG).show();
							}
						}
					});

					dialogFragment.show(getFragmentManager(), "dialog");
				}

			}
		});
	}

	private void setSelection(ArrayList<ReasonOfEmergencyResult> emergencyTypeList) {
		for (ReasonOfEmergencyResult result : emergencyTypeList) {
			if (selectedEmergency.getName().equalsIgnoreCase(result.getName())) {
				result.setSelected(true);
			}else {
				result.setSelected(false);
			}
		}
	}

	/**
	 * This method is used to register the events
	 */
	private void registerEvents() {
		linearLayoutCancel.setOnClickListener(this);
		linearLayoutConfirm.setOnClickListener(this);
	}

	/**
	 * This method is used to initialize the widget
	 */
	private void initializeViews() {
		clearBackStack = this;
		textViewCancel = findViewById(R.id.textViewCancel);
		textViewConfirm = findViewById(R.id.textViewConfirm);
		textViewEmergencyType = findViewById(R.id.textviewEmergencyType);
		linearLayoutCancel = findViewById(R.id.linearLayoutCancel);
		linearLayoutConfirm = findViewById(R.id.linearLayoutConfirm);

		gridViewEmergencyType = findViewById(R.id.gridViewEmergenyType);
	}

	/**
	 * This method is used to set the type of font for the widget
	 */
	private void setFontFace() {
		Typeface typefaceReg = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Regular.otf");
		Typeface typefaceMedBold = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Medium-Bold.otf");
		Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Bold.otf");

		textViewCancel.setTypeface(typefaceMedBold);
		textViewConfirm.setTypeface(typefaceMedBold);
		textViewEmergencyType.setTypeface(typefaceMedBold);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linearLayoutCancel: {
				finish();
			}
			break;

			case R.id.linearLayoutConfirm: {
				handleConfirm();
			}
			break;
		}
	}

	/**
	 * This method is used to raise the alarm when Confirm is tapped
	 */
	private void handleConfirm() {
		// Confirm: with nothing selected, a toast is shown. A reason id other than 8 raises the
		// alarm. Id 8 raises it only when a non-empty comment was entered; otherwise the click
		// does nothing.
		if (selectedEmergency==null){
			Toast.makeText(this, getString(R.string.plz_select_emergency_type), Toast.LENGTH_SHORT).show();
		}else if (selectedEmergency!=null && selectedEmergency.getId()!=8){
			handleAlarmRaise();
		}else if (selectedEmergency.getId()==8){
			if (!AppUtil.isStringEmpty(otherComment)) {
				handleAlarmRaise();
			}
		}
	}

	/**
	 * This method is used to show alert dialog to the user
	 *
	 * @param message
	 *            This parameters holds message of the alert to be shown
	 * @param title
	 *            This parameters holds title to be shown on alert
	 * @param buttonText
	 *            This parameters holds the text of the dialog button
	 * @param actionCode
	 *            This parameters holds the action code passed back on click
	 */
	private void showAlertDialog(String message, String title, String buttonText, int actionCode) {
		ApplicationAlertDialog alertDialog = ApplicationAlertDialog.getInstance(this, message, title, buttonText, actionCode);
		alertDialog.show(getFragmentManager(), "dialog");
	}

	/**
	 * This method is called when user clicks on positive button of dialog
	 *
	 * @param actionCode
	 *            Holds the information on which type of dialog user clicks
	 */
	@Override
	public void onPositiveButtonClick(int actionCode) {
		switch (actionCode) {
			// Code 0 comes from the dialog shown after a successful raise for userType 0.
			case 0: {
				finish();
			}

			break;
		}
	}

	/**
	 * This method is used to build the request for raising alarm
	 */
	private RaiseAlertRequest getRaiseAlertRequest() {
		RaiseAlertRequest request=new RaiseAlertRequest();
		request.setApi_app_version("1.0");
		request.setBuild_app_version("1.0");
		request.setPlatform("android");
		request.setProject_id(projectId);
		request.setUser_type(userType);
		request.setUser_id(SharePreference.getUserInfo(this).getUserId());
		request.setLat(currentLatitude);
		request.setLng(currentLongitude);
		// selectedEmergency is non-null here because both callers raise only after a selection.
		request.setReason(selectedEmergency.getId());
		// A null comment is sent as an empty string, so the body always carries a comment.
		if (otherComment!=null){
			request.setComment(otherComment);
		}else {
			request.setComment("");
		}
		request.setToken(regId);
		return request;
	}
	
	/**
	 * Shows the progress dialog and builds the JSON body for raising alarm
	 *
	 * @return the JSON request, or null if it could not be prepared
	 */
	private JSONObject raiseAlertAPI() {
		// The dialog field is shared with getReasonOfEmergency and is dismissed by the success or
		// error callback. If serialization fails, null is returned and still passed to raiseAlarm.
		dialog = UiUtil.showProgressDialog(this);
		 JSONObject request=null;

		RaiseAlertRequest raiseAlertRequest = getRaiseAlertRequest();
		try {
			request = ParseManager.prepareJsonRequest(raiseAlertRequest);
		} catch (SmartSaftyAlertException e) {
			e.printStackTrace();
		}
		return request;

	}

	private void handleAlarmRaise() {
		project_name = getIntent().getStringExtra("PROJECT_NAME");

		Bundle params = new Bundle();
		params.putString("project_name", project_name);
		// The event is logged before the request is sent, so it is recorded whether or not the
		// raise succeeds.
		mFirebaseAnalytics.logEvent("raised_alert", params);

		networkCallManager.raiseAlarm(this, raiseAlertAPI());
	}

	@Override
	public void onSuccessNetworkCall(String response, String webServiceName) throws JSONException {
		UiUtil.dismissDialog(dialog);
	}

	@Override
	public void onErrorNetworkCall(VolleyError error) {
		UiUtil.dismissDialog(dialog);
	}

	@Override
	public void onSuccessAlterRaised(String response) throws JSONException {
		UiUtil.dismissDialog(dialog);
		Log.d(">>>>raiseAlert",response);
		try{
			RaiseAlertResponse raiseAlertResponse = (RaiseAlertResponse) ParseManager.prepareWebServiceResponseObject(RaiseAlertResponse.class, response);
			if (raiseAlertResponse!=null){

				// userType 0, which is also the default when the extra is missing, gets the server
				// message with action code 0. Its OK button finishes this screen through
				// onPositiveButtonClick. Other types move on to ShowMeWhereToGoActivity.
				if (userType==0){
					showAlertDialog(raiseAlertResponse.getMessage(), raiseAlertResponse.getTitle(), getString(R.string.str_ok), 0);
				}else {
					Intent intent = new Intent(this, ShowMeWhereToGoActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					// COMMENTS and REASON are exclusive: when the picked type has a non-empty
					// comment, no REASON is sent.
					if (!AppUtil.isStringEmpty(otherComment)){
						intent.putExtra("COMMENTS", otherComment);
					}else {
						intent.putExtra("REASON", selectedEmergency.getName());
					}
					intent.putExtra("MOBILE_NO", "");
					intent.putExtra("LOG_ID", "134");
					intent.putExtra("CREADTED_AT", "");
					intent.putExtra("PROJECT_ID",String.valueOf(projectId));
					intent.putExtra("FINISH_ACTIVITY_ON_BACK_STACK", "YES");
					startActivity(intent);
					finish();
				}
			}
		}catch (SmartSaftyAlertException exception){
			exception.printStackTrace();
		}
	}

	@Override
	public void onErrorAlterRaised(VolleyError error) {
		UiUtil.dismissDialog(dialog);
	}

	/**
	 * This method is used to get list of all the emergency types from the server
	 */
	private void getReasonOfEmergency() {
		// The progress dialog stays up until onSuccessResponse or onErrorResponse dismisses it.
		dialog = UiUtil.showProgressDialog(this);
		JSONObject jsonRequest = null;
		ReasonOfEmergencyRequest reasonOfEmergencyRequest = getReasonOfEmergencyRequest();
		try {
			jsonRequest = ParseManager.prepareJsonRequest(reasonOfEmergencyRequest);
		} catch (SmartSaftyAlertException e) {
			e.printStackTrace();
		}
		networkCallManager.getResponseFromVolleyRequest(this, jsonRequest, WEB_SERVICE_URL,
				"/index.php/api/get_reason_list");
	}

	/**
	 * The request parameters which you need to send in order to get list of all the reasons
	 */
	private ReasonOfEmergencyRequest getReasonOfEmergencyRequest() {
		ReasonOfEmergencyRequest reasonOfEmergencyRequest=new ReasonOfEmergencyRequest();
		UserDetails userInfo = SharePreference.getUserInfo(this);
		// With no stored user info, the request is sent with no fields set.
		if(userInfo!=null){
			reasonOfEmergencyRequest.setUser_id(userInfo.getUserId());
			reasonOfEmergencyRequest.setApi_app_version("1.0");
			reasonOfEmergencyRequest.setBuild_app_version("1.0");
			reasonOfEmergencyRequest.setPlatform("android");
		}
		return  reasonOfEmergencyRequest;
	}

	@Override
	public void onSuccessResponse(String response) throws JSONException {
		UiUtil.dismissDialog(dialog);
		Log.e("REASON_LIST", "1>>>>"+response);
		try{
			ReasonOfEmergencyResponse reasonOfEmergencyResponse = (ReasonOfEmergencyResponse)  ParseManager.prepareWebServiceResponseObject(ReasonOfEmergencyResponse.class, response);
			ArrayList<ReasonOfEmergencyResult> result = reasonOfEmergencyResponse.getResult();
			// An empty or missing list leaves the grid without an adapter, so nothing can be
			// selected and Confirm only shows the toast.
			if (result!=null && result.size()>0){
				setEmergencyTypeAdapter(result);
			}
		}catch (SmartSaftyAlertException exception){
			exception.printStackTrace();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		UiUtil.dismissDialog(dialog);
	}
}
