/*
 * Lets a signed-in user check in to a project, either with a code scanned earlier and passed in
 * through the intent or with a six-digit pin typed into the OTP view, and posts the check-in to a
 * web service. onCreate reads the stored registration token and then the intent extras. If a
 * scanned code arrived, the request may be sent at once. Pin entry goes through one shared
 * TextWatcher that sends the request when the pin reaches six digits. On response code 200 the
 * screen opens MainActivity with the returned project list after a short delay; otherwise it
 * clears the pin and shows the server's message.
 */
package com.telrator.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.ParseError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telrator.R;
import com.telrator.controller.dialogfragment.ApplicationNetworkDialog;
import com.telrator.controller.exception.SmartSaftyAlertException;
import com.telrator.controller.helper.OtpView;
import com.telrator.controller.helper.SharePreference;
import com.telrator.controller.helper.VolleyErrorHandler;
import com.telrator.controller.manager.DeviceManager;
import com.telrator.controller.manager.ParseManager;
import com.telrator.controller.manager.VolleySingleton;
import com.telrator.controller.model.UserDetails;
import com.telrator.controller.model.webservice.CheckInRequest;
import com.telrator.controller.model.webservice.CheckInResponse;
import com.telrator.controller.model.webservice.GetProjectResult;
import com.telrator.controller.util.UiUtil;
import com.telrator.view.fragment.ApplicationAlertDialog;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProjectCheckInActivity extends AppCompatActivity implements View.OnClickListener, ApplicationAlertDialog.AlertDialogActionListener {

    private ImageView imageViewTelraTor;
    private ImageView imageViewScanBarCode;
    private TextView textViewScanQRCode;
    private TextView textViewEnterQRCodeTitle;
    /**
     * Set only from the intent extra; while it is non-null every request is sent as a code
     * check-in and any typed pin is ignored.
     */
    private String captureBarCode;
    /**
     * Read from the intent; if the extras are missing they stay at 0.0 and are still sent in the
     * request.
     */
    private double currentLatitude;
    private double currentLongitude;
    private OtpView mOtpView;
    /**
     * The latest pin read from the OTP view by the watcher; it stays null until the first edit.
     */
    private String otpText;
    private String project_name;

    private View textViewOtpSeparator;
    private EditText mOtpOneField, mOtpTwoField, mOtpThreeField, mOtpFourField, mOtpFiveField, mOtpSixField;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Read from shared preferences in onCreate and again in onResume, so a token stored while the
     * screen was paused is used by the next request.
     */
    private String regId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.project_check_in_layout);

        regId = SharePreference.getdata(this, "regId");

        Log.d("regIdcheck", regId);

        // getDataFromBundle runs before initializeView, so it only builds and queues the request
        // and does not touch the pin fields itself.
        getDataFromBundle();
        initializeView();
        registerEvent();
        setFontFace();
        otpView();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    private void getDataFromBundle() {
        // getExtras() returns null when the activity was started without extras; the catch then
        // leaves the code null, so no automatic check-in happens.
        try {
            captureBarCode = this.getIntent().getExtras().getString("CAPTURED_BAR_CODE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            currentLatitude = this.getIntent().getExtras().getDouble("LATITUDE");
            currentLongitude = this.getIntent().getExtras().getDouble("LONGITUDE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (captureBarCode != null) {
            // When offline the request is not sent; the network dialog is shown instead, and
            // nothing here retries it.
            if (DeviceManager.isNetworkAvailable()) {
                callCheckInAPI();
            } else {
                enableNetwork();
            }
        }
    }

    private void initializeView() {
        textViewEnterQRCodeTitle = findViewById(R.id.textViewEnterQRCodeTitle);
        textViewScanQRCode = findViewById(R.id.textViewScanQRCode);
        imageViewTelraTor = findViewById(R.id.imageViewTelraTor);
        imageViewScanBarCode = findViewById(R.id.imageViewScanBarCode);

        mOtpView = findViewById(R.id.otp_view);
        textViewOtpSeparator = mOtpView.findViewById(R.id.text_view_otp_separator);
        mOtpOneField = mOtpView.findViewById(R.id.otp_one_edit_text);
        mOtpTwoField = mOtpView.findViewById(R.id.otp_two_edit_text);
        mOtpThreeField = mOtpView.findViewById(R.id.otp_three_edit_text);
        mOtpFourField = mOtpView.findViewById(R.id.otp_four_edit_text);
        mOtpFiveField = mOtpView.findViewById(R.id.otp_five_edit_text);
        mOtpSixField = mOtpView.findViewById(R.id.otp_six_edit_text);
        setOtpHintColor();
        textViewOtpSeparator.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        setTextWatcher();
    }

    private void setTextWatcher() {
        // One watcher is shared by all six fields, so an edit in any field re-reads the whole pin
        // from the OTP view instead of using the Editable passed in.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                otpText = mOtpView.getOTP();
                // Check in automatically once all six pin digits are entered
                if (otpText.length() == 6) {
                    callCheckInAPI();
                } else {
                    if (!DeviceManager.isNetworkAvailable()) {
                        enableNetwork();
                    }
                }
            }
        };
        mOtpOneField.addTextChangedListener(textWatcher);
        mOtpTwoField.addTextChangedListener(textWatcher);
        mOtpThreeField.addTextChangedListener(textWatcher);
        mOtpFourField.addTextChangedListener(textWatcher);
        mOtpFiveField.addTextChangedListener(textWatcher);
        mOtpSixField.addTextChangedListener(textWatcher);
    }

    private void setOtpHintColor() {
        mOtpOneField.setHintTextColor(getResources().getColor(R.color.md_gray_dark));
        mOtpTwoField.setHintTextColor(getResources().getColor(R.color.md_gray_dark));
        mOtpThreeField.setHintTextColor(getResources().getColor(R.color.md_gray_dark));
        mOtpFourField.setHintTextColor(getResources().getColor(R.color.md_gray_dark));
        mOtpFiveField.setHintTextColor(getResources().getColor(R.color.md_gray_dark));
        mOtpSixField.setHintTextColor(getResources().getColor(R.color.md_gray_dark));
    }

    private void setFontFace() {
        // Fonts are loaded from assets on each onCreate; both title views get the medium face.
        Typeface typeFaceRegular = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Regular.otf");
        Typeface typeFaceMedium = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Medium-Bold.otf");
        Typeface typeFaceBold = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Bold.otf");
        textViewEnterQRCodeTitle.setTypeface(typeFaceMedium);
        textViewScanQRCode.setTypeface(typeFaceMedium);
    }

    private void registerEvent() {
        imageViewTelraTor.setOnClickListener(this);
        imageViewScanBarCode.setOnClickListener(this);
    }

    private void otpView() {
        mOtpView.setEditTextListener(new OtpView.ClickListener() {
            @Override
            public void events(boolean tag) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        regId = SharePreference.getdata(this, "regId");

        Log.d("regId", regId);
    }

    @Override
    public void onClick(View view) {
        // Only the scan and logo images are registered in registerEvent; any other id falls
        // through the switch with no action.
        switch (view.getId()) {
            case R.id.imageViewScanBarCode:
                handleScanBarCode();
                break;
            case R.id.imageViewTelraTor:
                handleMainActivity();
                break;
        }
    }

    private void handleScanBarCode() {
        Intent barCodeCaptureActivity = new Intent(this, BarcodeCaptureActivity.class);
        startActivity(barCodeCaptureActivity);
        this.overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
        // Finishing here removes this screen from the back stack, so leaving the scanner does not
        // return to it.
        this.finish();
    }

    private void handleMainActivity() {
        Intent mainActivity = new Intent(this, MainActivity.class);
        startActivity(mainActivity);
        this.overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
        this.finish();
    }

    /**
     * Each call shows its own progress dialog. The request body comes from
     * getCheckInRequest, so a scanned code takes priority over a typed pin.
     */
    private void callCheckInAPI() {
        // Captured by both listeners, so whichever one runs can dismiss it.
        final Dialog progressDialog = UiUtil.showProgressDialog(this);
        CheckInRequest checkInRequest = getCheckInRequest();
        JSONObject jsonObject = null;
        try {
            // If this throws, jsonObject stays null and the POST is still queued with that null
            // body.
            jsonObject = ParseManager.prepareJsonRequest(checkInRequest);
        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }
        JsonObjectRequest checkInJsonRequest = new JsonObjectRequest(Request.Method.POST, "https://app.checkinportal.example/index.php/api/check_in", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        CheckInResponse checkInResponse = (CheckInResponse) ParseManager.prepareWebServiceResponseObject(CheckInResponse.class, response.toString());
                        if (checkInResponse != null) {
                            // Success is judged only by response_code equal to the string "200".
                            // Any other code clears the typed pin and shows the server's title and
                            // message. A missing code throws, and the generic catch below shows a
                            // parse error toast.
                            if (checkInResponse.getResponse_code().equals("200")) {
                                final ArrayList<GetProjectResult> getProjectResults = checkInResponse.getResult();
                                // A success with an empty or missing project list leaves the user
                                // on this screen; only the dialog is dismissed.
                                if (getProjectResults != null && getProjectResults.size() > 0) {
                                    Handler handler = new Handler();
                                    // The redirect runs 200 ms later, after the dismiss call below
                                    // has already run.
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            handleProjectScreenRedirection(getProjectResults);
                                        }
                                    }, 200L);
                                }
                            } else {
                                mOtpView.clearOtp();
                                showAlertDialog(checkInResponse.getMessage(), checkInResponse.getTitle(), getString(R.string.str_ok), 0);
                            }
                        }
                        UiUtil.dismissDialog(progressDialog);
                    } catch (SmartSaftyAlertException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        UiUtil.dismissDialog(progressDialog);
                        // Other failures while reading the response are wrapped as a ParseError,
                        // so the toast uses the same handler text as network errors.
                        Toast.makeText(ProjectCheckInActivity.this, "" + new VolleyErrorHandler().getErrorMessage(new ParseError(e)), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler();
                String errorMessage = volleyErrorHandler.getErrorMessage(error);
                Toast.makeText(ProjectCheckInActivity.this, "" + errorMessage, Toast.LENGTH_SHORT).show();
                UiUtil.dismissDialog(progressDialog);
            }
        });
        // Queuing is the last step; the request runs asynchronously and this method returns at
        // once.
        VolleySingleton.getInstance(this).addTorequestque(checkInJsonRequest);
    }

    private void handleProjectScreenRedirection(ArrayList<GetProjectResult> getProjectResults) {

        Bundle bundle = new Bundle();
        bundle.putString("project_name", project_name);
        // Logs the project_checkin analytics event with project_name as its only parameter before
        // leaving.
        mFirebaseAnalytics.logEvent("project_checkin", bundle);

        Intent projectActivity = new Intent(this, MainActivity.class);
        // The ArrayList goes in as a Serializable extra, so its GetProjectResult elements must
        // serialize as well for the intent to be delivered.
        projectActivity.putExtra("PROJECT_LIST", getProjectResults);
        startActivity(projectActivity);
        this.finish();
    }

    /**
     * With scanned code "X" the body carries qrcode "X", an empty pin and isPin 0. With no code
     * and pin "123456" it carries an empty qrcode, pin "123456" and isPin 1. When no user is
     * stored, the request is returned with none of its fields set.
     */
    private CheckInRequest getCheckInRequest() {
        UserDetails userDetails = SharePreference.getUserInfo(this);
        CheckInRequest checkInRequest = new CheckInRequest();
        if (userDetails != null) {
            checkInRequest.setApi_app_version("1.0");
            checkInRequest.setBuild_app_version("1.0");
            checkInRequest.setPlatform("android");
            if (captureBarCode != null) {
                checkInRequest.setQrcode(captureBarCode);
                checkInRequest.setPin("");
                checkInRequest.setIsPin(0);
            } else {
                checkInRequest.setQrcode("");
                checkInRequest.setPin(otpText);
                checkInRequest.setIsPin(1);
            }
            checkInRequest.setLat(currentLatitude);
            checkInRequest.setLng(currentLongitude);
            // The token read in onCreate or onResume is sent as it stands; an empty string is sent
            // as it is.
            checkInRequest.setToken(regId);
            checkInRequest.setUser_id(userDetails.getUserId());
        }
        return checkInRequest;
    }

    private void enableNetwork() {
        // Shown from getDataFromBundle and from the pin watcher when the device reports no
        // network.
        ApplicationNetworkDialog dialog = ApplicationNetworkDialog.getInstance(ProjectCheckInActivity.this);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    private void showAlertDialog(String dialogMessage, String title, String btnText, int requestCode) {
        ApplicationAlertDialog applicationAlertDialog = ApplicationAlertDialog.getInstance(this, dialogMessage, title, btnText, requestCode);
        // Shown through the platform fragment manager, unlike the network dialog, which uses the
        // support manager.
        applicationAlertDialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onPositiveButtonClick(int requestCode) {
    }
}
