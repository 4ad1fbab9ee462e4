/*
 * Shows an activated safety alert for one project and lets the user either navigate to that
 * project or deactivate the protocol. onCreate reads the project id, reason and comments from the
 * launching intent. It then looks up the user's role and the project's sync status in DBManager to
 * decide which action rows are shown. Both actions first stop RingtonePlayingService. Navigation
 * loads the project from DBManager and opens ProjectDetailsActivity; deactivation asks for a
 * comment, posts it through NetworkCallManager behind a progress dialog held in the dialog field,
 * and on response code 200 opens DeactivateProtocolActivity.
 */
package com.telrator.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.error.VolleyError;
import com.telrator.R;
import com.telrator.controller.callbacks.OnCallbackListener;
import com.telrator.controller.dialogfragment.ApplicationNetworkDialog;
import com.telrator.controller.exception.SmartSaftyAlertException;
import com.telrator.controller.helper.SharePreference;
import com.telrator.controller.manager.DBManager;
import com.telrator.controller.manager.DeviceManager;
import com.telrator.controller.manager.NetworkCallManager;
import com.telrator.controller.manager.ParseManager;
import com.telrator.controller.model.UserDetails;
import com.telrator.controller.model.webservice.DeactivateProtocolRequest;
import com.telrator.controller.model.webservice.DeactivateProtocolResponse;
import com.telrator.controller.model.webservice.GetProjectResult;
import com.telrator.controller.service.RingtonePlayingService;
import com.telrator.controller.util.AppUtil;
import com.telrator.controller.util.UiUtil;
import com.telrator.view.fragment.ApplicationAlertDialog;
import com.telrator.view.fragment.OtherReasonDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This Activity has all UI elements for the user to act on an activated
 * safety protocol alert.
 * 
 */
public class ShowMeWhereToGoActivity extends AppCompatActivity implements View.OnClickListener, OnCallbackListener, ApplicationAlertDialog.AlertDialogActionListener {
	private TextView textViewSafetyProtocolActivated, textViewIfAssistanceNeeded, textViewImmediatelyGoTo,
			textViewCall, textViewReasonForAlert, textViewEmergencyReason, textViewShowMeWhereToGo;
	private LinearLayout linearLayoutShowMeWhereToGo, linearLayoutDeactivateProtocol;
	private ImageView imageViewSafetyProtocolActivated;
	/**
	 * projectId comes from the intent and keys every DBManager lookup. userRole stays 0 if the
	 * role lookup fails, which hides the deactivate row. log_Id stays 0 when LOG_ID is not a
	 * number.
	 */
	private int projectId, userRole, log_Id;
	/**
	 * comments, when set and not the text null, replaces reason as the displayed alert reason.
	 * otherComment is filled by the reason dialog and sent as the deactivation comment.
	 */
	private String mobileNo, reason, created_at, comments, otherComment;
	private boolean isProjectSync;
	/**
	 * Static handle set to the most recently created instance in initializeViews, and cleared
	 * when that instance is destroyed.
	 */
	public static Activity clearBackStack;
	/**
	 * Obtained with this activity as the callback target, so Volley results arrive in the
	 * OnCallbackListener methods below.
	 */
	private NetworkCallManager networkCallManager;
	/**
	 * Progress dialog shown while the deactivation request runs; each success or error callback
	 * dismisses it.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_me_where_togo);
		// Bundle data is read first because initializeViews uses projectId, comments and reason.
		getDataFromBundle();
		initializeDataMembers();
		initializeViews();
		setFontFace();
		registerEvents();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The identity check stops a newer instance's handle from being cleared when an older
		// instance is destroyed later.
		if (clearBackStack == this) {
			clearBackStack = null;
		}
	}

	private void getDataFromBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// PROJECT_ID must be present as a numeric string. Integer.parseInt throws on null or
			// non-digit text, and unlike the LOG_ID parse below, that exception is not caught
			// here.
			projectId = Integer.parseInt(bundle.getString("PROJECT_ID"));
			mobileNo = bundle.getString("MOBILE_NO");
			reason = bundle.getString("REASON");
			created_at = bundle.getString("CREADTED_AT");
			try {
				// A missing or non-numeric LOG_ID is tolerated: the exception is logged and log_Id
				// keeps its default of 0.
				log_Id = Integer.parseInt(bundle.getString("LOG_ID"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			comments = bundle.getString("COMMENTS");

		}
	}

	private void initializeDataMembers() {
		networkCallManager = NetworkCallManager.getInstance(this, this);
	}

	private void initializeViews() {
		// Points the static handle at this instance; onDestroy clears it only if it still points
		// here.
		clearBackStack = ShowMeWhereToGoActivity.this;

		textViewSafetyProtocolActivated = this.findViewById(R.id.textViewSafetyProtocolActivated);
		textViewIfAssistanceNeeded = this.findViewById(R.id.textViewIfAssistanceNeeded);
		textViewImmediatelyGoTo = this.findViewById(R.id.textViewImmediatelyGoTo);
		textViewCall = this.findViewById(R.id.textViewCall);
		textViewReasonForAlert = this.findViewById(R.id.textViewReasonForAlert);
		textViewEmergencyReason = this.findViewById(R.id.textViewEmergencyReason);
		textViewShowMeWhereToGo = this.findViewById(R.id.textViewShowMeWhereToGo);

		// Initialize Layout
		linearLayoutShowMeWhereToGo = this.findViewById(R.id.linearLayoutShowMeWhereToGo);
		linearLayoutDeactivateProtocol = this.findViewById(R.id.linearLayoutDeactivateProtocol);

		// Initialize ImageView
		imageViewSafetyProtocolActivated = this.findViewById(R.id.imageViewSafetyProtocolActivated);
		try {
			// If either lookup throws, the field keeps its default: userRole becomes 0 and
			// isProjectSync false, which hide the deactivate row and the show-me row.
			userRole = DBManager.getRoleByProjectID(String.valueOf(projectId));
		} catch (SmartSaftyAlertException e) {
			e.printStackTrace();
		}

		try {
			isProjectSync = DBManager.getSyncStatusOfProjectList(String.valueOf(projectId));
		} catch (SmartSaftyAlertException e) {
			e.printStackTrace();
		}

		// The navigation row is shown only when DBManager reports the project as synced.
		if (isProjectSync) {
			linearLayoutShowMeWhereToGo.setVisibility(View.VISIBLE);
		} else {
			linearLayoutShowMeWhereToGo.setVisibility(View.GONE);
		}
		// The literal text null is checked as well. Example: a COMMENTS extra of null with REASON
		// set makes the screen show the reason.
		if (!AppUtil.isStringEmpty(comments) && !comments.equals("null")) {
			textViewEmergencyReason.setText(comments);
		} else {
			textViewEmergencyReason.setText(reason);
		}
		// Role 0, which is also the value left after a failed lookup, hides the deactivate row.
		if (userRole == 0)
			linearLayoutDeactivateProtocol.setVisibility(View.GONE);
		else
			linearLayoutDeactivateProtocol.setVisibility(View.VISIBLE);
	}

	private void setFontFace() {
		Typeface typeFaceRegular = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Regular.otf");
		Typeface typeFaceMedium = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Medium-Bold.otf");
		Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Bold.otf");

		textViewSafetyProtocolActivated.setTypeface(typeFaceMedium);
		textViewIfAssistanceNeeded.setTypeface(typeFaceMedium);
		textViewImmediatelyGoTo.setTypeface(typeFaceMedium);
		textViewCall.setTypeface(typefaceBold);
		textViewReasonForAlert.setTypeface(typefaceBold);
		textViewEmergencyReason.setTypeface(typefaceBold);
		textViewShowMeWhereToGo.setTypeface(typeFaceMedium);
	}

	private void registerEvents() {
		linearLayoutShowMeWhereToGo.setOnClickListener(this);
		imageViewSafetyProtocolActivated.setOnClickListener(this);
		linearLayoutDeactivateProtocol.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Both handled rows stop the alarm first, so the ringtone ends even if the next step opens
		// nothing.
		case R.id.linearLayoutShowMeWhereToGo:
			stopAlarm();
			redirectToProjectDetailsScreen();
			break;
		case R.id.linearLayoutDeactivateProtocol:
			stopAlarm();
			handleDeactivateProtocol();
			break;
		default:
			break;
		}
	}

	/**
	 * Redirect to project details screen.
	 */
	private void redirectToProjectDetailsScreen() {
		// If the project is not found or the lookup throws, projectResult stays null and the
		// screen stays open with the alarm already stopped.
		GetProjectResult projectResult = null;
		try {
			projectResult = DBManager.getProjectDetailsByProjectID(String.valueOf(projectId));
		} catch (SmartSaftyAlertException e) {
			e.printStackTrace();
		}
		if (projectResult != null) {
			Intent intent = new Intent(ShowMeWhereToGoActivity.this, ProjectDetailsActivity.class);
			intent.putExtra("PROJECT_ID", projectId);
			intent.putExtra("USER_TYPE", projectResult.getRole());
			// The device position is read as strings from shared preferences; Double.parseDouble
			// throws on null or non-numeric text, so both keys must hold numbers before this row
			// is tapped.
			intent.putExtra("LATITUDE",
					Double.parseDouble(SharePreference.getdata(ShowMeWhereToGoActivity.this, "CURRENT_LATTITUDE")));
			intent.putExtra("LONGITUDE",
					Double.parseDouble(SharePreference.getdata(ShowMeWhereToGoActivity.this, "CURRENT_LONGITUDE")));
			intent.putExtra("PROJECT_LATITUDE", projectResult.getLat());
			intent.putExtra("PROJECT_LONGITUDE", projectResult.getLng());
			intent.putExtra("PROJECT_DISTANCE", projectResult.getDistance_in_miles());
			intent.putExtra("PROJECT_NAME", projectResult.getProject_name());
			intent.putExtra("KEY_REDIRECT_FROM", "SHOW_ME_WHERE_TO_GO");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
			// Finishing after startActivity leaves the details screen in place of the alert.
			finish();
		}

	}

	/**
	 * Handle deactivate protocol.
	 */
	private void handleDeactivateProtocol() {
		callOtherReasonDialog();
	}

	/**
	 * Call API to deactivate Protocol.
	 */
	private void callProtocolDeactivationAPI() {
		// Kept in the field so the network callbacks can dismiss it.
		dialog = UiUtil.showProgressDialog(this);
		DeactivateProtocolRequest request = getDeactivateProtocolRequest();
		JSONObject jsonObject = null;
		try {
			jsonObject = ParseManager.prepareJsonRequest(request);
		} catch (SmartSaftyAlertException e) {
			e.printStackTrace();
		}
		// The call is asynchronous, and its outcome is delivered to this activity's
		// OnCallbackListener methods.
		networkCallManager.getResponseFromVolleyRequest(this, jsonObject, "https://service.example",
				"/index.php/api/deactivate");
	}

	/**
	 * Get Deactivate Protocol request object.
	 * 
	 * @return the request to send
	 */
	private DeactivateProtocolRequest getDeactivateProtocolRequest() {
		DeactivateProtocolRequest deactivateProtocolRequest = new DeactivateProtocolRequest();
		UserDetails userDetails = SharePreference.getUserInfo(this);
		// Without stored user details, the request is sent without a user id.
		if (userDetails != null) {
			deactivateProtocolRequest.setUser_id(userDetails.getUserId());
		}
		deactivateProtocolRequest.setBuild_app_version("1.0");
		deactivateProtocolRequest.setApi_app_version("1.0");
		deactivateProtocolRequest.setPlatform("android");
		deactivateProtocolRequest.setProject_id(projectId);
		// otherComment is set by the dialog listener just before this runs, and it is non-empty
		// here because onConfirmClick checks it before calling the API.
		deactivateProtocolRequest.setComment(otherComment);
		return deactivateProtocolRequest;
	}

	/**
	 * Enable Network for Volley network calls.
	 */
	private void enableNetwork() {
		// Shown instead of sending the request when DeviceManager reports no network.
		ApplicationNetworkDialog applicationNetworkDialog = ApplicationNetworkDialog.getInstance(this);
		applicationNetworkDialog.show(getSupportFragmentManager(), "dialog");
	}

	private void stopAlarm() {
		// stopService ends RingtonePlayingService by component, whatever extras this intent
		// carries.
		Intent playAlarm = new Intent(this, RingtonePlayingService.class);
		playAlarm.putExtra("IS_ALARM", false);
		this.stopService(playAlarm);
	}

	@Override
	public void onSuccessNetworkCall(String response, String tag) throws JSONException {
		UiUtil.dismissDialog(dialog);
	}

	@Override
	public void onErrorNetworkCall(VolleyError error) {
		UiUtil.dismissDialog(dialog);
	}

	@Override
	public void onSuccessResponse(String response) throws JSONException {
		UiUtil.dismissDialog(dialog);
		// The raw response is logged before it is parsed.
		Log.e("DEACTIVATE_RESPONSE", "1>>>>>" + response);
		try {
			DeactivateProtocolResponse deactivateProtocolResponse = (DeactivateProtocolResponse) ParseManager
					.prepareWebServiceResponseObject(DeactivateProtocolResponse.class, response);
			// The code is compared as the string 200. Any other code leaves this screen open, with
			// only the progress dialog dismissed.
			if (deactivateProtocolResponse.getResponse_code().equals("200")) {
				Intent intent = new Intent(getApplicationContext(), DeactivateProtocolActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is set because the start uses the application context
				// rather than this activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("FINISH_ACTIVITY_ON_BACK_STACK", "YES");
				startActivity(intent);
				finish();
			}
		} catch (SmartSaftyAlertException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		UiUtil.dismissDialog(dialog);
	}

	private void callOtherReasonDialog() {
		OtherReasonDialogFragment.getInstance(new OtherReasonDialogFragment.OtherReasonDialogListener() {
			@Override
			public void onConfirmClick(String comment) {
				otherComment = comment;
				// An empty comment sends nothing and shows a toast; a non-empty one is sent only
				// when a network is available.
				if (!AppUtil.isStringEmpty(otherComment)) {
					if (DeviceManager.isNetworkAvailable()) {
						callProtocolDeactivationAPI();
					} else {
						enableNetwork();
					}
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.str_other_comment_successfully),
							Toast.LENGTH_LONG).show();
				}
			}
		}).show(getFragmentManager(), "dialog");
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the screen first, and the alarm is then stopped, so leaving
		// with Back also silences it.
		super.onBackPressed();
		stopAlarm();
	}

	/**
	 * Create an instance of Alert Dialog Fragment and show it.
	 *
	 * @param message
	 * @param title
	 * @param positiveButtonText
	 * @param actionCode
	 */
	private void showAlertDialog(String message, String title, String positiveButtonText, int actionCode) {
		// Uses the framework fragment manager; the button result comes back through
		// AlertDialogActionListener to onPositiveButtonClick.
		ApplicationAlertDialog alertDialog = ApplicationAlertDialog.getInstance(this, message, title, positiveButtonText,
				actionCode);
		alertDialog.show(getFragmentManager(), "dialog");
	}

	/**
	 * Any positive alert button closes this screen, whatever the actionCode.
	 */
	@Override
	public void onPositiveButtonClick(int actionCode) {
		finish();
	}
}
