/*
 * Second step of phone login: receives the full number from the login screen, waits for the code,
 * typed or filled from an SMS picked up by the SMS Retriever, and posts it with the OneSignal
 * token to the verification endpoint. A "200" reply updates the stored user id, logs a Firebase
 * login or sign-up event and opens SelectLanguageActivity. A 60-second countdown hides the resend
 * link; once it ends, tapping it asks the server for a new code, passing the app hash. Views are
 * looked up in onCreate before listeners, fonts, the SMS listener and the timer use them.
 */
package com.telrator.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.ParseError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;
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
import com.telrator.controller.model.webservice.OtpVerificationRequest;
import com.telrator.controller.model.webservice.OtpVerificationResponse;
import com.telrator.controller.model.webservice.ResendOtpRequest;
import com.telrator.controller.model.webservice.ResendOtpResponse;
import com.telrator.controller.util.AppSignatureHelper;
import com.telrator.controller.util.MySMSBroadcastReceiver;
import com.telrator.controller.util.UiUtil;
import com.telrator.view.fragment.ApplicationAlertDialog;

import org.json.JSONObject;

public class OTPActivity extends AppCompatActivity implements View.OnClickListener, ApplicationAlertDialog.AlertDialogActionListener {

    private OtpView mOtpView;
    private Button buttonText;
    private TextView textViewEnterRegisterCodeTitle, textViewDontReceiveCode, textViewResendCode;
    private String mobileNumber;
    private LinearLayout linearResend;
    private String otpText;
    private TextView lbltimer, lblLicenseAgreement, lblPrivacyPolicy;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * OneSignal user id delivered in onResume and sent as the verification token; null until that
     * callback runs.
     */
    private String regId;
    /**
     * Last app signature from AppSignatureHelper, computed once in onCreate and sent only with
     * resend requests.
     */
    private String hash;
    /**
     * Kept in a field so onDestroy can stop it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_otp);
        // getDataFromBundle runs first so mobileNumber is set before any request can be built.
        getDataFromBundle();
        initializeView();
        registerEvent();
        setFontFace();
        otpView();
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(this);

        // As on the login screen, each pass overwrites hash and the last signature listed wins.
        for (String signature : appSignatureHelper.getAppSignatures()) {
            Log.d("hash", signature);
            hash = signature;
        }

        // Starts the SMS Retriever; a matching message arrives as a broadcast that
        // MySMSBroadcastReceiver hands to the listener bound below. The API only delivers messages
        // that contain this app's hash string, which is why resend requests carry it.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Successfully started retriever, expect broadcast intent
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });

        // The received text goes straight into the OTP view, so the user can press the button
        // without typing; verification reads the code back from the view, not from otpText.
        MySMSBroadcastReceiver.bindListener(new MySMSBroadcastReceiver.SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                mOtpView.setOTP(messageText);
                otpText = messageText;
            }
        });

        textViewResendCode.setVisibility(View.GONE);
        // Counts down 60 seconds in one-second ticks; the label shows whole seconds by integer
        // division, so 59400 ms left reads "Resend in 59 sec". The resend link stays hidden until
        // onFinish.
        countDownTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                lbltimer.setText("Resend in " + millisUntilFinished / 1000 +" sec");
            }

            public void onFinish() {
                // The countdown runs once per onCreate; after it ends the link stays visible for
                // any later resend.
                lbltimer.setVisibility(View.GONE);
                textViewResendCode.setVisibility(View.VISIBLE);
            }

        }.start();

    }

    private void displayFirebaseRegId() {
        regId = SharePreference.getdata(this, "regId");
        Log.e(">>>>", "Firebase reg id: " + regId);
    }

    private void getDataFromBundle() {
        try {
            // getExtras returns null when the intent has no extras; the catch then logs the error
            // and mobileNumber stays null.
            mobileNumber  = getIntent().getExtras().getString("MOBILE_NUMBER");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initializeView() {
        mOtpView = findViewById(R.id.otp_view);

        textViewEnterRegisterCodeTitle =  findViewById(R.id.textViewEnterRegisterCodeTitle);
        textViewDontReceiveCode =  findViewById(R.id.textViewDontReceiveCode);
        textViewResendCode =  findViewById(R.id.textViewResendCode);
        lblLicenseAgreement = findViewById(R.id.lblLicenseAgreement);
        lblPrivacyPolicy = findViewById(R.id.lblPrivacyPolicy);

        lbltimer = findViewById(R.id.lbltimer);

        linearResend = findViewById(R.id.linearResend);

        buttonText = findViewById(R.id.buttonText);
    }

    private void registerEvent() {
        buttonText.setOnClickListener(this);
        textViewResendCode.setOnClickListener(this);
        lblPrivacyPolicy.setOnClickListener(this);
        lblLicenseAgreement.setOnClickListener(this);
    }

    private void setFontFace() {
        Typeface typefaceRegular = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Regular.otf");
        Typeface typefaceMediumBold = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Medium-Bold.otf");
        Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Bold.otf");

        textViewEnterRegisterCodeTitle .setTypeface(typefaceRegular);
        textViewDontReceiveCode.setTypeface(typefaceRegular);
        textViewResendCode.setTypeface(typefaceMediumBold);
        lbltimer.setTypeface(typefaceRegular);
        buttonText.setTypeface(typefaceMediumBold);
    }

    private void otpView(){
        // The listener receives validity changes but acts on none; the button checks validity
        // itself on each press.
        mOtpView.setEditTextListener(new OtpView.ClickListener() {
            @Override
            public void events(boolean hasValidOTP) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                Log.d("OneSignal", userId);
                regId = userId;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonText:
                // Checks the network first, then the OTP view's own validity rule; only a valid
                // code reaches the server.
                if(!DeviceManager.isNetworkAvailable()) {
                    enableNetwork();
                } else {

                        if (mOtpView.hasValidOTP()) {
                            handleOTPVerification();
                        } else {
                            // An empty entry and an entry that fails the view's validity check get
                            // different messages.
                            if (mOtpView.getOTP().equals("")) {
                                Toast.makeText(this, R.string.empty_otp, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(this, R.string.valid_otp, Toast.LENGTH_SHORT).show();
                            }
                        }



                }
                break;
            case R.id.textViewResendCode:
                // Reachable only after the countdown, since the link is hidden until onFinish.
                handleResendCode();
                break;
            case R.id.lblLicenseAgreement:
                startActivity(new Intent(this, LicenseAgreementActivity.class));
                break;
            case R.id.lblPrivacyPolicy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;

        }

    }

    private void handleOTPVerification() {
        final Dialog progressDialog = UiUtil.showProgressDialog(this);

        OtpVerificationRequest otpVerificationRequest = getOtpVerificationRequest();

        JSONObject jsonObjectPostParam = null;
        try {
            jsonObjectPostParam = ParseManager.prepareJsonRequest(otpVerificationRequest);
        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }
        // Posts mobile number, entered code and OneSignal token; the reply is parsed into
        // OtpVerificationResponse.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://app.service-host.example/index.php/api/verify_otp", jsonObjectPostParam, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        OtpVerificationResponse otpVerificationResponse = (OtpVerificationResponse) ParseManager.prepareWebServiceResponseObject(OtpVerificationResponse.class, response.toString());
                        if (otpVerificationResponse != null) {
                            // Only the string "200" counts as success; the user id comes from the
                            // parsed response here, unlike the login screen, which reads it from
                            // raw JSON.
                            if (otpVerificationResponse.getResponse_code().equals("200")) {
                                handleSelectLanguageActivity(otpVerificationResponse.getUser_id());
                            } else {
                                showAlertDialog(otpVerificationResponse.getMessage(), otpVerificationResponse.getTitle(), getString(R.string.str_ok), 0);
                            }

                        }
                        UiUtil.dismissDialog(progressDialog);

                    } catch (SmartSaftyAlertException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        // Any other failure while parsing or navigating is wrapped in a ParseError
                        // so it reads like a Volley error message.
                        Toast.makeText(OTPActivity.this, "" + new VolleyErrorHandler().getErrorMessage(new ParseError(e)), Toast.LENGTH_SHORT).show();
                        UiUtil.dismissDialog(progressDialog);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHandler errorHandler = new VolleyErrorHandler();
                String errorMessage = errorHandler.getErrorMessage(error);
                Toast.makeText(OTPActivity.this, "" + errorMessage, Toast.LENGTH_SHORT).show();


                UiUtil.dismissDialog(progressDialog);
            }
        });
        VolleySingleton.getInstance(this).addTorequestque(jsObjRequest);
    }

    private OtpVerificationRequest getOtpVerificationRequest() {
        OtpVerificationRequest otpVerificationRequest = new OtpVerificationRequest();
        otpVerificationRequest.setApi_app_version("1.0");
        otpVerificationRequest.setBuild_app_version("1.0");
        otpVerificationRequest.setPlatform("android");

        // mobileNumber is the country code plus cleaned digits built by LoginActivity, such as
        // "48123456789".
        otpVerificationRequest.setMobile_number(mobileNumber);
        // The code is read from the view when the request is built, so an SMS-filled code and a
        // typed one are sent the same way.
        otpVerificationRequest.setOtp_number(mOtpView.getOTP());
        otpVerificationRequest.setToken(regId);

        return otpVerificationRequest;
    }

    private void handleResendCode() {
        final Dialog progressDialog = UiUtil.showProgressDialog(this);

        ResendOtpRequest resendOTPRequest = getResendOTPRequest();

        JSONObject jsonObjectPostParam = null;
        try {
            jsonObjectPostParam = ParseManager.prepareJsonRequest(resendOTPRequest);
        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }
        // Posts the resend request; any parsed reply, whatever its response_code, is only shown as
        // an alert with the server's title and message.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://app.service-host.example/index.php/api/resend_otp", jsonObjectPostParam, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        ResendOtpResponse resendOTPResponse = (ResendOtpResponse) ParseManager.prepareWebServiceResponseObject(ResendOtpResponse.class, response.toString());
                        if (resendOTPResponse != null) {
                            showAlertDialog(resendOTPResponse.getMessage(), resendOTPResponse.getTitle(), getString(R.string.str_ok), 0);
                        }
                        UiUtil.dismissDialog(progressDialog);

                    } catch (SmartSaftyAlertException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        Toast.makeText(OTPActivity.this, "" + new VolleyErrorHandler().getErrorMessage(new ParseError(e)), Toast.LENGTH_SHORT).show();
                        UiUtil.dismissDialog(progressDialog);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                VolleyErrorHandler errorHandler = new VolleyErrorHandler();
                String errorMessage = errorHandler.getErrorMessage(error);
                Toast.makeText(OTPActivity.this, "" + errorMessage, Toast.LENGTH_SHORT).show();


                UiUtil.dismissDialog(progressDialog);
            }
        });
        VolleySingleton.getInstance(this).addTorequestque(jsObjRequest);
    }

    private ResendOtpRequest getResendOTPRequest() {
        ResendOtpRequest otpResendRequest = new ResendOtpRequest();
        otpResendRequest.setApi_app_version("1.0");
        otpResendRequest.setBuild_app_version("1.0");
        otpResendRequest.setPlatform("android");
        // Only number and hash identify this request; no token is included.
        otpResendRequest.setMobile_number(mobileNumber);
        otpResendRequest.setHash(hash);

        return otpResendRequest;
    }

    private void handleSelectLanguageActivity(int userId) {
        // Updates the stored record before navigating; if LoginActivity stored none, saveUserId
        // writes nothing.
        saveUserId(userId);
        // The intent from LoginActivity carries only MOBILE_NUMBER, so that path logs LOGIN;
        // SIGN_UP is logged only when a caller passes a first_name extra.
        if(getIntent().getStringExtra("first_name") == null) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.METHOD, "phone");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
        } else {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.METHOD, "phone");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
        }
        // finish after starting the next screen removes the code screen from the back stack.
        Intent selectLanguageIntent = new Intent(this, SelectLanguageActivity.class);
        startActivity(selectLanguageIntent);
        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
        finish();
    }


    private void saveUserId( int userId) {
        // A new object is filled from the stored one, keeping names and number and replacing only
        // the user id; with nothing stored, nothing is saved.
        UserDetails userDetails = new UserDetails();

        UserDetails existingUserDetails = SharePreference.getUserInfo(this);
        if (existingUserDetails != null) {
            try {
                userDetails.setUserId(userId);
                userDetails.setFirstName(existingUserDetails.getFirstName());
                userDetails.setLastName(existingUserDetails.getLastName());
                userDetails.setMobileNumber(existingUserDetails.getMobileNumber());
                SharePreference.saveUserInfo(this, userDetails);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void enableNetwork() {
        ApplicationNetworkDialog networkDialog = ApplicationNetworkDialog.getInstance(this);
        networkDialog.show(getSupportFragmentManager(), "dialog");
    }

    private void showAlertDialog(String message, String title, String buttonText, int requestCode) {
        ApplicationAlertDialog alertDialog = ApplicationAlertDialog.getInstance(this, message, title, buttonText, requestCode);
        // Shown under the tag "dialog", the same tag the network dialog uses.
        alertDialog.show(getFragmentManager(), "dialog");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the labels after the screen is
        // destroyed.
        countDownTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onPositiveButtonClick(int requestCode) {

    }
}
