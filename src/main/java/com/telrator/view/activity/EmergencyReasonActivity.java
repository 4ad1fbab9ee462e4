/*
 * Presents an incoming alert and lets the user accept or decline it. onCreate reads the intent
 * extras, fills the text views and hides absent ones, sets fonts and starts TimerService with the
 * alert's creation time; while the screen is resumed, a receiver turns the timer's broadcasts into
 * an elapsed-time line. Accept stops the siren service and, when online, sends an accept request
 * through NetworkCallManager behind a progress dialog; the callbacks close that dialog and show
 * the server's message, whose OK finishes the screen only on response code 200. Decline stops the
 * siren, hands every alert field to the decline screen and finishes.
 */
package com.telrator.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.error.VolleyError;
import com.telrator.R;
import com.telrator.controller.callbacks.OnAlterRaisedByUserListener;
import com.telrator.controller.dialogfragment.ApplicationNetworkDialog;
import com.telrator.controller.exception.SmartSaftyAlertException;
import com.telrator.controller.helper.SharePreference;
import com.telrator.controller.helper.VolleyErrorHandler;
import com.telrator.controller.manager.DeviceManager;
import com.telrator.controller.manager.NetworkCallManager;
import com.telrator.controller.manager.ParseManager;
import com.telrator.controller.model.UserDetails;
import com.telrator.controller.model.webservice.AcceptAlertRequest;
import com.telrator.controller.model.webservice.MasterResponse;
import com.telrator.controller.service.RingtonePlayingService;
import com.telrator.controller.service.TimerService;
import com.telrator.controller.util.AppUtil;
import com.telrator.controller.util.UiUtil;
import com.telrator.view.fragment.ApplicationAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Incoming alert: who raised it, why, and how long ago. The user accepts it, or declines it on the
 * reason screen.
 */
public class EmergencyReasonActivity extends AppCompatActivity implements View.OnClickListener, OnAlterRaisedByUserListener,
        ApplicationAlertDialog.AlertDialogActionListener {

    /**
     * Dialog type passed to ApplicationAlertDialog and handed back in onPositiveButtonClick; 0
     * stands for any answer other than success.
     */
    private static final int TYPE_ACCEPTED = 1;
    /**
     * Overwritten by each onCreate, so it names the newest alert screen; onDestroy compares
     * against it before stopping the timer.
     */
    public static Activity clearBackStack;
    private TextView textViewEmergencyAlertTitle, textViewMobileNo, textViewReason, textViewComments, textViewTimer,
            textViewAccept, textViewDecline;
    private LinearLayout linearLayoutAccept, linearLayoutDecline;
    /**
     * Kept from the intent so they can be passed on to the decline screen unchanged.
     */
    private String mobileNo, reason, created_at, comments;
    private int projectId, log_Id;
    private Dialog dialog;

    /**
     * TimerService sends the seconds since the alert was raised, once a second.
     */
    private BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing or non-numeric extra throws here, and that tick is skipped with the
                // last time left on screen.
                long seconds = Long.parseLong(intent.getStringExtra("SECONDS"));
                // Splits the count into hours, minutes and seconds, two digits each: 3725 gives 1
                // hour, 125 / 60 = 2 minutes and 5 seconds, shown as 01:02:05.
                String time = String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
                textViewTimer.setText(getString(R.string.str_alert_time, time));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_reason);
        clearBackStack = EmergencyReasonActivity.this;
        getDataFromBundle();
        initializeViews();
        setFontFace();
        registerEvents();

        // Started here rather than in onResume, so the timer keeps counting while the screen is
        // paused; only the display stops.
        Intent timerIntent = new Intent(this, TimerService.class);
        // The same key is read from the incoming extras and sent on to the decline screen.
        timerIntent.putExtra("CREADTED_AT", created_at);
        startService(timerIntent);
    }

    /**
     * The push message sends PROJECT_ID and LOG_ID as text, the decline screen as int.
     */
    private void getDataFromBundle() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, every field keeps its default of null or 0.
        if (bundle != null) {
            mobileNo = bundle.getString("MOBILE_NO");
            reason = bundle.getString("REASON");
            created_at = bundle.getString("CREADTED_AT");
            comments = bundle.getString("COMMENTS");
            projectId = getIntFromBundle(bundle, "PROJECT_ID");
            log_Id = getIntFromBundle(bundle, "LOG_ID");
        }
    }

    private int getIntFromBundle(Bundle bundle, String key) {
        Object value = bundle.get(key);
        try {
            // An Integer is used as it is; anything else goes through its text, so "12" gives 12,
            // while a missing key becomes "null", which fails to parse and yields 0.
            return value instanceof Integer ? (Integer) value : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void initializeViews() {
        textViewEmergencyAlertTitle = findViewById(R.id.textViewEmergencyAlertTitle);
        textViewMobileNo = findViewById(R.id.textViewMobileNo);
        textViewReason = findViewById(R.id.textViewReason);
        textViewComments = findViewById(R.id.textViewComments);
        textViewTimer = findViewById(R.id.textViewTimer);
        textViewAccept = findViewById(R.id.textViewAccept);
        textViewDecline = findViewById(R.id.textViewDecline);
        linearLayoutAccept = findViewById(R.id.linearLayoutAccept);
        linearLayoutDecline = findViewById(R.id.linearLayoutDecline);

        // The mobile line is always shown, unlike the reason and comments, which hide when absent.
        textViewMobileNo.setText(getString(R.string.str_alert_mobile, mobileNo));
        setTextOrHide(textViewReason, R.string.str_alert_reason, reason);
        setTextOrHide(textViewComments, R.string.str_alert_comment, comments);
        // Reads zero until the first tick arrives from the timer.
        textViewTimer.setText(getString(R.string.str_alert_time, "00:00:00"));
    }

    /**
     * An empty value or the literal text "null" counts as absent.
     */
    private void setTextOrHide(TextView textView, int formatId, String value) {
        if (!AppUtil.isStringEmpty(value) && !value.equals("null")) {
            textView.setText(getString(formatId, value));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void setFontFace() {
        Typeface typeFaceMedium = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Medium-Bold.otf");
        Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Bold.otf");

        textViewEmergencyAlertTitle.setTypeface(typeFaceMedium);
        textViewMobileNo.setTypeface(typefaceBold);
        textViewReason.setTypeface(typefaceBold);
        textViewComments.setTypeface(typefaceBold);
        textViewTimer.setTypeface(typefaceBold);
        textViewAccept.setTypeface(typeFaceMedium);
        textViewDecline.setTypeface(typeFaceMedium);
    }

    private void registerEvents() {
        linearLayoutAccept.setOnClickListener(this);
        linearLayoutDecline.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed. The pair with onPause must stay balanced, because
        // unregistering a receiver that is not registered throws.
        registerReceiver(timerReceiver, new IntentFilter("TIMER_SERVICE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(timerReceiver);
    }

    @Override
    protected void onDestroy() {
        // a newer alert screen may already run the timer
        if (clearBackStack == this) {
            stopService(new Intent(this, TimerService.class));
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayoutAccept:
                // The siren stops before the network check, so it goes quiet even when the request
                // cannot be sent.
                stopAlarm();
                if (DeviceManager.isNetworkAvailable()) {
                    NetworkCallManager.getInstance(this, this).acceptAlarm(this, acceptAlertAPI());
                } else {
                    // When offline, no request is sent and no progress dialog appears; the network
                    // dialog shows and the screen stays, so Accept can be tapped again.
                    enableNetwork();
                }
                break;
            case R.id.linearLayoutDecline:
                stopAlarm();
                handleDecline();
                break;
        }
    }

    private JSONObject acceptAlertAPI() {
        JSONObject jsonObject = null;
        // The progress dialog is shown as a side effect of building the request, and every network
        // callback below dismisses it.
        dialog = UiUtil.showProgressDialog(this);
        AcceptAlertRequest request = new AcceptAlertRequest();
        request.setApi_app_version("1.0");
        request.setBuild_app_version("1.0");
        request.setPlatform("android");
        UserDetails userDetails = SharePreference.getUserInfo(this);
        // With no saved user, the user id is left unset.
        if (userDetails != null) {
            request.setUser_id(userDetails.getUserId());
        }
        // These ids come from the extras and are 0 when the extras were absent or unreadable.
        request.setLog_id(log_Id);
        request.setProject_id(projectId);
        try {
            jsonObject = ParseManager.prepareJsonRequest(request);
        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The decline screen reads LOG_ID and PROJECT_ID as int and sends everything back on cancel.
     */
    private void handleDecline() {
        Intent intent = new Intent(this, ReasonToDeclineActivity.class);
        intent.putExtra("LOG_ID", log_Id);
        intent.putExtra("PROJECT_ID", projectId);
        intent.putExtra("MOBILE_NO", mobileNo);
        intent.putExtra("REASON", reason);
        intent.putExtra("CREADTED_AT", created_at);
        intent.putExtra("COMMENTS", comments);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
        // Finishing removes this screen, so going back from the decline screen does not return to
        // it; onDestroy then stops the timer if this is still the newest alert screen.
        finish();
    }

    private void stopAlarm() {
        stopService(new Intent(this, RingtonePlayingService.class));
    }

    private void enableNetwork() {
        ApplicationNetworkDialog applicationNetworkDialog = ApplicationNetworkDialog.getInstance(this);
        applicationNetworkDialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, which already starts finishing the screen, so leaving with back also
        // silences the siren.
        stopAlarm();
    }

    @Override
    public void onSuccessAlterRaised(String response) throws JSONException {
        // Closes the progress dialog first, so it is gone even when the response cannot be parsed.
        UiUtil.dismissDialog(dialog);
        try {
            MasterResponse acceptResponse = ParseManager.prepareWebServiceResponseObject(MasterResponse.class, response);
            if (acceptResponse != null) {
                // Only the code "200" marks success. Any other code still shows the server's title
                // and message, but its OK leaves the alert open.
                int type = "200".equals(acceptResponse.getResponse_code()) ? TYPE_ACCEPTED : 0;
                ApplicationAlertDialog.getInstance(this, acceptResponse.getMessage(), acceptResponse.getTitle(), getString(R.string.str_ok), type)
                        .show(getFragmentManager(), "dialog");
            }
        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorAlterRaised(VolleyError error) {
        UiUtil.dismissDialog(dialog);
        // The concatenation turns the handler's message into a String, giving "null" when there is
        // none.
        Toast.makeText(this, "" + new VolleyErrorHandler().getErrorMessage(error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessNetworkCall(String response, String tag) throws JSONException {
        // The remaining network callbacks only close the progress dialog.
        UiUtil.dismissDialog(dialog);
    }

    @Override
    public void onErrorNetworkCall(VolleyError error) {
        UiUtil.dismissDialog(dialog);
    }

    /**
     * OK on the server's answer closes the alert once it is accepted.
     */
    @Override
    public void onPositiveButtonClick(int type) {
        // Any other type, such as 0 for a failed accept, leaves the alert screen open.
        if (type == TYPE_ACCEPTED) {
            finish();
        }
    }
}
