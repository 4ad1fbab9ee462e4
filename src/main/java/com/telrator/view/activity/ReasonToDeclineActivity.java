/*
 * Lets the user choose a reason for declining an alert: it loads the reason list from the server
 * and submits the chosen reason. onCreate reads the alert's extras, wires the two buttons and
 * requests the list through NetworkCallManager, and onSuccessAlterRaised fills the RecyclerView
 * with it. Tapping an item records selectedDeclineReason, and tapping the item named "Other" also
 * opens a text dialog whose text lands in otherComment. Confirm sends the log id, reason id and
 * otherComment, and the server's reply is shown in an alert whose positive button finishes the
 * activity. Cancel hands the extras to EmergencyReasonActivity and closes this screen.
 */
package com.telrator.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.error.ParseError;
import com.android.volley.error.VolleyError;
import com.telrator.R;
import com.telrator.controller.adapter.ReasonToDeclineAdapter;
import com.telrator.controller.callbacks.OnAlterRaisedByUserListener;
import com.telrator.controller.callbacks.OnCallbackListener;
import com.telrator.controller.callbacks.ReasonToDeclineConfirmOtherListener;
import com.telrator.controller.dialogfragment.ApplicationNetworkDialog;
import com.telrator.controller.dialogfragment.ReasonToDismissDialogFragment;
import com.telrator.controller.exception.SmartSaftyAlertException;
import com.telrator.controller.helper.SharePreference;
import com.telrator.controller.helper.VolleyErrorHandler;
import com.telrator.controller.manager.DeviceManager;
import com.telrator.controller.manager.NetworkCallManager;
import com.telrator.controller.manager.ParseManager;
import com.telrator.controller.model.webservice.ReasonToDeclineConfirmOtherRequest;
import com.telrator.controller.model.webservice.ReasonToDeclineConfirmOtherResponse;
import com.telrator.controller.model.webservice.ReasonToDeclineList;
import com.telrator.controller.model.webservice.ReasonToDeclineRequest;
import com.telrator.controller.model.webservice.ReasonToDeclineResult;
import com.telrator.controller.util.AppUtil;
import com.telrator.controller.util.UiUtil;
import com.telrator.view.fragment.ApplicationAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the callback interfaces, only the AlterRaised, ConfirmOther and alert-button callbacks do any
 * work here; the four OnCallbackListener-style methods near the end are empty.
 */
public class ReasonToDeclineActivity extends AppCompatActivity implements View.OnClickListener,
        ApplicationAlertDialog.AlertDialogActionListener, OnAlterRaisedByUserListener, OnCallbackListener, ReasonToDeclineConfirmOtherListener {
    /**
     * Set in initializeDataMembers, which onCreate runs before getReasonToDeclineList; calling for
     * the list earlier would dereference null.
     */
    private NetworkCallManager networkCallManager;
    /**
     * Defaults to 0 when the extra is absent; it is only passed on to EmergencyReasonActivity on
     * Cancel.
     */
    private int projectId;
    /**
     * Null until a list item is tapped; submitSelectedReason refuses to send anything while it is
     * null.
     */
    private ReasonToDeclineResult selectedDeclineReason;
    /**
     * Holds only the latest progress dialog. Every request overwrites it, and the next success or
     * error callback dismisses whichever one it holds at that moment.
     */
    private Dialog dialog;
    /**
     * Like mobileNo, reason and created_at below, this is only carried through so Cancel can hand
     * it back under the same extra key.
     */
    private String comments;
    private String mobileNo;
    private String reason;
    private String created_at;
    /**
     * 0 when the extra is missing; sent as the request's log id on confirm and forwarded on
     * Cancel.
     */
    private int log_Id;
    /**
     * Starts as "" rather than null so the emptiness check in submitSelectedReason works before
     * the Other dialog has ever run; only that dialog writes to it.
     */
    private String otherComment = "";
    private String reasonToDecline;
    private TextView textViewReasonToDecline;
    private TextView textViewCancel;
    private TextView textViewConfirm;
    private RecyclerView reasonRecyclerView;
    private LinearLayout linearLayoutConfirm;
    private LinearLayout linearLayoutCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: extras are read first, views are looked up before fonts and listeners
        // touch them, and the network manager exists before the list request uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reason_to_decline);
        getDataFromBundle();
        initializeViews();
        setFontFace();
        registerEvents();
        setDefaultSelection();
        initializeDataMembers();
        getReasonToDeclineList();
    }

    private void getDataFromBundle() {
        // When the intent has no extras, every field keeps its default (null strings, 0 ids).
        Bundle mData = getIntent().getExtras();
        if (mData != null) {
            mobileNo = mData.getString("MOBILE_NO");
            reason = mData.getString("REASON");
            created_at = mData.getString("CREADTED_AT");
            log_Id = getIntent().getIntExtra("LOG_ID", 0);
            projectId = getIntent().getIntExtra("PROJECT_ID", 0);
            comments = mData.getString("COMMENTS");
        }
    }

    private void setDefaultSelection() {
        reasonToDecline = getString(R.string.str_not_so_serious);
    }

    private void initializeViews() {
        textViewReasonToDecline = findViewById(R.id.textViewReasonToDeclineTitle);
        textViewCancel = findViewById(R.id.textViewCancel);
        textViewConfirm = findViewById(R.id.textViewConfirm);
        reasonRecyclerView = findViewById(R.id.reasonRecyclerView);
        linearLayoutConfirm = findViewById(R.id.linearLayoutConfirm);
        linearLayoutCancel = findViewById(R.id.linearLayoutCancel);
    }

    private void setFontFace() {
        Typeface myriadProRegularFont = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Regular.otf");
        Typeface myriadProMediumBoldFont = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Medium-Bold.otf");
        Typeface myriadProBoldFont = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Bold.otf");

        textViewReasonToDecline.setTypeface(myriadProMediumBoldFont);
        textViewCancel.setTypeface(myriadProMediumBoldFont);
        textViewConfirm.setTypeface(myriadProMediumBoldFont);
    }

    private void registerEvents() {
        linearLayoutConfirm.setOnClickListener(this);
        linearLayoutCancel.setOnClickListener(this);
    }

    private void initializeDataMembers() {
        // Passes this activity for both arguments; the success and error methods below are where
        // its responses arrive.
        networkCallManager = NetworkCallManager.getInstance(this, this);
    }

    /**
     * Opens a progress dialog as a side effect, which onSuccessAlterRaised or onErrorAlterRaised
     * dismisses. Returns null when the request cannot be serialized.
     */
    private JSONObject reasonToDeclineListAPI() {
        JSONObject jsonObject = null;
        dialog = UiUtil.showProgressDialog(ReasonToDeclineActivity.this);
        ReasonToDeclineRequest reasonToDeclineRequest = getReasonToDeclineRequest();
        try {
            jsonObject = ParseManager.prepareJsonRequest(reasonToDeclineRequest);
        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private ReasonToDeclineRequest getReasonToDeclineRequest() {
        ReasonToDeclineRequest _request = new ReasonToDeclineRequest();
        // Versions and platform are fixed values; the user id comes from the user info
        // RegisterActivity stores after a successful registration.
        _request.setApi_app_version("1.0");
        _request.setBuild_app_version("1.0");
        _request.setPlatform("android");
        _request.setUser_id(SharePreference.getUserInfo(this).getUserId());
        return _request;
    }

    /**
     * Offline, only the network dialog is shown and no progress dialog is opened, because
     * reasonToDeclineListAPI runs only in the online branch.
     */
    private void getReasonToDeclineList() {
        if (DeviceManager.isNetworkAvailable()) {
            // The argument is evaluated first, so the progress dialog is already up when the
            // request is handed over.
            networkCallManager.reasonToDeclineAlarm(this, reasonToDeclineListAPI());
        } else {
            enableNetwork();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are registered on the two LinearLayouts, not on the TextViews inside them, so
        // those are the ids matched.
        switch (v.getId()) {
            case R.id.linearLayoutConfirm:
                handleAlertDecline();
                break;
            case R.id.linearLayoutCancel:
                // Forwards the same extras under the same keys, plus KEY_REDIRECT_FROM set to
                // true; finish then removes this screen so Back does not return to it.
                Intent declineToEmergencyIntent = new Intent(ReasonToDeclineActivity.this, EmergencyReasonActivity.class);
                declineToEmergencyIntent.putExtra("LOG_ID", log_Id);
                declineToEmergencyIntent.putExtra("MOBILE_NO", mobileNo);
                declineToEmergencyIntent.putExtra("REASON", reason);
                declineToEmergencyIntent.putExtra("CREADTED_AT", created_at);
                declineToEmergencyIntent.putExtra("COMMENTS", comments);
                declineToEmergencyIntent.putExtra("PROJECT_ID", projectId);
                declineToEmergencyIntent.putExtra("KEY_REDIRECT_FROM", true);
                startActivity(declineToEmergencyIntent);
                finish();
                break;
            default:
                break;
        }
    }

    private void handleAlertDecline() {
        submitSelectedReason();
    }

    /**
     * A reason must be selected, and id 5 also needs non-empty otherComment. Example: id 2 with
     * otherComment "" is sent; id 5 with "" shows the toast; id 5 with "late" is sent with "late".
     */
    private void submitSelectedReason() {
        if (selectedDeclineReason != null) {
            if ((selectedDeclineReason != null && selectedDeclineReason.getId() != 5) || (selectedDeclineReason.getId() == 5 && !AppUtil.isStringEmpty(otherComment))) {
                confirmComment(otherComment, selectedDeclineReason);
            } else {
                Toast.makeText(this, getString(R.string.plz_select_reason_dismiss), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.plz_select_reason_dismiss), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * alertAction becomes the tag, but onPositiveButtonClick ignores it.
     */
    private void showAlertDialog(String message, String title, String buttonText, int alertAction) {
        ApplicationAlertDialog alertDialog = ApplicationAlertDialog.getInstance(ReasonToDeclineActivity.this, message, title, buttonText, alertAction);
        alertDialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onPositiveButtonClick(int tag) {
        // Finishes for every tag, so acknowledging the success alert closes this screen.
        finish();
    }

    private void enableNetwork() {
        ApplicationNetworkDialog networkDialog = ApplicationNetworkDialog.getInstance(this);
        networkDialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onSuccessAlterRaised(String response) throws JSONException {
        // Dismissed before parsing so the spinner closes even when setAdapter fails.
        UiUtil.dismissDialog(dialog);
        setAdapter(response);
    }

    /**
     * Builds a new adapter on every call, so a reload replaces the whole list. On a parse failure
     * the previous list stays as it was and the parsing error is shown.
     */
    private void setAdapter(String response) {
        try {
            ReasonToDeclineList reasonList = (ReasonToDeclineList) ParseManager.prepareWebServiceResponseObject(ReasonToDeclineList.class, response);
            // A fresh ReasonDeclineListener is attached on each load; all of them write into the
            // same activity fields.
            ReasonToDeclineAdapter reasonToDeclineAdapter = new ReasonToDeclineAdapter(getBaseContext(), reasonList.getResult(), new ReasonDeclineListener());
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());
            reasonRecyclerView.setLayoutManager(mLayoutManager);
            reasonRecyclerView.setItemAnimator(new DefaultItemAnimator());
            reasonRecyclerView.setAdapter(reasonToDeclineAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is wrapped in a ParseError so VolleyErrorHandler yields its
            // parse-error message; the "" + turns a null message into the text "null".
            Toast.makeText(this, "" + new VolleyErrorHandler().getErrorMessage(new ParseError(e)), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs inside the activity and writes its selection straight into the outer fields that
     * submitSelectedReason reads.
     */
    private class ReasonDeclineListener implements ReasonToDeclineAdapter.ClickListener {

        @Override
        public void onItemClick(final ReasonToDeclineResult onSelectedResult) {
            // Recorded before the name check, so every tapped reason becomes the selection, not
            // only "Other".
            selectedDeclineReason = onSelectedResult;
            // Only the exact name "Other" opens the dialog; any other name just records the
            // selection, and a null name would throw from the string switch.
            switch (onSelectedResult.getName()) {
                case "Other":
                    ReasonToDismissDialogFragment dialogFragment = ReasonToDismissDialogFragment.getInstance(new ReasonToDismissDialogFragment.ReasonToDismissDialogListener() {
                        @Override
                        public void onConfirmClick(String msg) {
                            // Stored even when empty, replacing any earlier text.
                            otherComment = msg;
                            // Non-empty text is submitted at once. Empty text only shows a toast
                            // and keeps the selection, so Confirm still goes through the rule in
                            // submitSelectedReason.
                            if (!AppUtil.isStringEmpty(otherComment)) {
                                confirmComment(otherComment, onSelectedResult);
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.str_other_comment_successfully), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    dialogFragment.show(ReasonToDeclineActivity.this.getFragmentManager(), "dialog");
                    // Requests the list again while the text dialog is up; this opens another
                    // progress dialog and, on success, rebuilds the adapter.
                    getReasonToDeclineList();
                    break;
            }
        }
    }

    @Override
    public void onErrorAlterRaised(VolleyError error) {
        // Closes whichever progress dialog the last request opened, then shows
        // VolleyErrorHandler's message.
        UiUtil.dismissDialog(dialog);
        Toast.makeText(this, "" + new VolleyErrorHandler().getErrorMessage(error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessResponse(String response) throws JSONException {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onSuccessNetworkCall(String response, String requestTag) throws JSONException {

    }

    @Override
    public void onErrorNetworkCall(VolleyError error) {

    }

    /**
     * Unlike getReasonToDeclineList, no connectivity check runs before this request; both the
     * Confirm path and the Other dialog path end here.
     */
    private void confirmComment(String msg, ReasonToDeclineResult selectedResult) {
        networkCallManager.reasonToDeclineOther(this, otherConfirmAPI(msg, selectedResult));
    }

    private JSONObject otherConfirmAPI(String msg, ReasonToDeclineResult selectedResult) {
        JSONObject jsonObject = null;
        dialog = UiUtil.showProgressDialog(ReasonToDeclineActivity.this);
        ReasonToDeclineConfirmOtherRequest confirmOtherRequest = getConfirmOtherRequest(msg, selectedResult);
        try {
            jsonObject = ParseManager.prepareJsonRequest(confirmOtherRequest);
        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private ReasonToDeclineConfirmOtherRequest getConfirmOtherRequest(String msg, ReasonToDeclineResult selectedResult) {
        ReasonToDeclineConfirmOtherRequest _request = new ReasonToDeclineConfirmOtherRequest();
        _request.setApi_app_version("1.0");
        _request.setBuild_app_version("1.0");
        _request.setPlatform("android");
        _request.setUser_id(SharePreference.getUserInfo(this).getUserId());
        _request.setLog_id(log_Id);
        // decline_id is the tapped item's id; decline_reason is the Other text, which stays ""
        // unless the Other dialog was filled in.
        _request.setDecline_id(selectedResult.getId());
        _request.setDecline_reason(msg);
        return _request;
    }

    @Override
    public void onErrorReasonToDeclineConfirmOther(VolleyError error) {
        UiUtil.dismissDialog(dialog);
        Toast.makeText(this, "" + new VolleyErrorHandler().getErrorMessage(error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessReasonToDeclineConfirmOther(String response) throws JSONException {
        // Dismissed first so the spinner closes even when the reply fails to parse.
        UiUtil.dismissDialog(dialog);
        try {
            ReasonToDeclineConfirmOtherResponse otherResponse = (ReasonToDeclineConfirmOtherResponse) ParseManager.prepareWebServiceResponseObject(ReasonToDeclineConfirmOtherResponse.class, response);
            // Action 0 is only a tag; the alert's button leads to onPositiveButtonClick, which
            // finishes the activity.
            showAlertDialog(otherResponse.getMessage(), getString(R.string.str_success), getString(R.string.str_ok), 0);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "" + new VolleyErrorHandler().getErrorMessage(new ParseError(e)), Toast.LENGTH_SHORT).show();
        }
    }
}
