/*
 * onCreate builds the form and keeps an app signature hash, and onResume asks OneSignal for the
 * push user id, kept in regId. Tapping the main button runs the field checks and, when online,
 * posts a RegistrationRequest through Volley. A response code of "200" saves a UserDetails with
 * the returned user_id and opens OTPActivity; any other code shows the server's title and message.
 * The number that is sent, stored and passed on is the picker's country code followed by the typed
 * text with spaces, dashes and parentheses removed.
 */
package com.telrator.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.ParseError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.onesignal.OneSignal;
import com.telrator.R;
import com.telrator.controller.dialogfragment.ApplicationNetworkDialog;
import com.telrator.controller.exception.SmartSaftyAlertException;
import com.telrator.controller.helper.SharePreference;
import com.telrator.controller.helper.VolleyErrorHandler;
import com.telrator.controller.helper.countrycode.CountryCodePicker;
import com.telrator.controller.manager.DeviceManager;
import com.telrator.controller.manager.ParseManager;
import com.telrator.controller.manager.VolleySingleton;
import com.telrator.controller.model.UserDetails;
import com.telrator.controller.model.webservice.RegistrationRequest;
import com.telrator.controller.model.webservice.RegistrationResponse;
import com.telrator.controller.util.AppSignatureHelper;
import com.telrator.controller.util.UiUtil;
import com.telrator.view.fragment.ApplicationAlertDialog;

import org.json.JSONObject;

/**
 * Registration screen. It validates the number and names, then posts them with the push id and app
 * signature. On success it stores the new user and moves to the code screen.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener,
        ApplicationAlertDialog.AlertDialogActionListener {

    private LinearLayout linearLoginNow;
    private TextView textViewRegisterTitle;
    private TextView textViewVerifyWith;
    private TextView textViewLoginNowTitle;
    private TextView textViewLoginNow;
    private AppCompatEditText editTextMobileNumber;
    private EditText editTextFirstName;
    private EditText editTextLastName;
    private Button buttonText;
    private TextView lblLicenseAgreement;
    private TextView lblPrivacyPolicy;
    /**
     * Written by the OneSignal callback in onResume; it stays null, and is sent as a null token,
     * if registration is tapped before that callback has run.
     */
    private String regId;
    /**
     * The last signature AppSignatureHelper returned, or null when it returned none.
     */
    private String hash;
    private CountryCodePicker ccp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_register);

        // initializeView must come first because registerEvent and setFontFace use the views it
        // looks up.
        initializeView();
        registerEvent();
        setFontFace();

        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(RegisterActivity.this);
        // Each pass overwrites hash, so only the last signature is kept; with two signatures the
        // second is the one sent.
        for (String appSignature : appSignatureHelper.getAppSignatures()) {
            Log.d("hash", appSignature);
            hash = appSignature;
        }

    }

    private void displayFirebaseRegId() {
        regId = SharePreference.getdata(this, "regId");
        Log.e(">>>>", "Firebase reg id: " + regId);

    }

    private void initializeView() {
        textViewRegisterTitle = findViewById(R.id.textViewRegisterTitle);
        textViewVerifyWith = findViewById(R.id.textViewVerifyWith);
        textViewLoginNowTitle = findViewById(R.id.textViewLoginNowTitle);
        textViewLoginNow = findViewById(R.id.textViewLoginNow);

        lblLicenseAgreement = findViewById(R.id.lblLicenseAgreement);
        lblPrivacyPolicy = findViewById(R.id.lblPrivacyPolicy);

        editTextMobileNumber = findViewById(R.id.editTextMobileNumber);

        ccp = findViewById(R.id.ccp);
        ccp.registerPhoneNumberTextView(editTextMobileNumber);

        editTextFirstName = findViewById(R.id.editTextFirstName);
        editTextLastName = findViewById(R.id.editTextLastName);
        buttonText = findViewById(R.id.buttonText);
        linearLoginNow = findViewById(R.id.linearLoginNow);
    }

    private void registerEvent() {
        linearLoginNow.setOnClickListener(this);
        buttonText.setOnClickListener(this);
        lblPrivacyPolicy.setOnClickListener(this);
        lblLicenseAgreement.setOnClickListener(this);
    }

    private void setFontFace() {
        //Custom Font Face
        Typeface myriadProRegularFont = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Regular.otf");
        Typeface myriadProMediumBoldFont = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Medium-Bold.otf");
        Typeface myriadProBoldFont = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Bold.otf");

        textViewRegisterTitle.setTypeface(myriadProMediumBoldFont);
        textViewVerifyWith.setTypeface(myriadProRegularFont);
        textViewLoginNowTitle.setTypeface(myriadProRegularFont);
        textViewLoginNow.setTypeface(myriadProMediumBoldFont);
        editTextMobileNumber.setTypeface(myriadProRegularFont);
        editTextFirstName.setTypeface(myriadProRegularFont);
        editTextLastName.setTypeface(myriadProRegularFont);
        buttonText.setTypeface(myriadProMediumBoldFont);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback can arrive after onResume returns, so regId is filled asynchronously; every
        // resume registers the handler again.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                Log.d("OneSignal", userId);
                regId = userId;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonText:
                String mobileNumber = editTextMobileNumber.getText().toString();
                String firstName = editTextFirstName.getText().toString();
                String lastName = editTextLastName.getText().toString();
                // Connectivity is checked only after the checks pass, so bad input never brings up
                // the network dialog.
                if (isValidRegistrationDetails(mobileNumber, firstName, lastName)) {
                    if (DeviceManager.isNetworkAvailable()) {
                        callRegistrationApi();
                    } else {
                        enableNetwork();
                    }
                }
                break;

            case R.id.linearLoginNow:
                handleLoginNow();
                break;

            case R.id.lblPrivacyPolicy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;

            case R.id.lblLicenseAgreement:
                startActivity(new Intent(this, LicenseAgreementActivity.class));
                break;
        }
    }

    /**
     * Checks run in order and the first failure shows its toast and returns false. The length
     * rules count the raw field text, punctuation included: with picker code 48 a 9-character
     * entry fails and 10 passes; any other code needs exactly 14, e.g. "(555) 123-4567".
     */
    private boolean isValidRegistrationDetails(String mobileNumber, String firstName, String lastName) {
        if(mobileNumber.equals("")) {
            Toast.makeText(this,  getString(R.string.insert_mobile_number), Toast.LENGTH_SHORT).show();

        } else if(ccp.getSelectedCountryCodeAsInt() ==48 && editTextMobileNumber.getText().toString().length()<=9) {
            Toast.makeText(this,  getString(R.string.valid_mob_num), Toast.LENGTH_SHORT).show();

        } else if(ccp.getSelectedCountryCodeAsInt() !=48 && editTextMobileNumber.getText().toString().length()!=14) {
            Toast.makeText(this,  getString(R.string.valid_mob_num), Toast.LENGTH_SHORT).show();

        } else if(firstName.equals("")) {
            Toast.makeText(this,  getString(R.string.please_enter_first_name), Toast.LENGTH_SHORT).show();

        } else if(!firstName.matches("[A-Z][a-zA-Z]*")) {
            Toast.makeText(this,  getString(R.string.valid_first_name), Toast.LENGTH_SHORT).show();

        } else if(lastName.equals("")) {
            Toast.makeText(this,  getString(R.string.please_enter_last_name), Toast.LENGTH_SHORT).show();

        } else if(!lastName.matches("[a-zA-Z]+([ '-][a-zA-Z]+)*")) {
            Toast.makeText(this,  getString(R.string.valid_last_name), Toast.LENGTH_SHORT).show();

        } else {
            return true;
        }
        return false;
    }

    private void callRegistrationApi() {
        // Final so both Volley callbacks can capture it and dismiss it.
        final Dialog dialog = UiUtil.showProgressDialog(RegisterActivity.this);
        RegistrationRequest request = getRegistrationRequest();
        JSONObject jsonObject = null;
        try {
            // Serialization failure only logs, and jsonObject stays null.
            jsonObject = ParseManager.prepareJsonRequest(request);
        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }

        String strUrl = "https://api.alertservice.example/index.php/api/register_end_user";
        final JsonObjectRequest registrationRequest = new JsonObjectRequest(Request.Method.POST, strUrl, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                RegistrationResponse registrationResponse = (RegistrationResponse) ParseManager.prepareWebServiceResponseObject(RegistrationResponse.class, response.toString());
                                if (registrationResponse != null) {
                                    // The code is compared as the string "200", and user_id is
                                    // read from the raw JSON rather than the parsed object.
                                    if(registrationResponse.getResponse_code().equals("200")) {
                                        // Throws JSONException when user_id is missing; the
                                        // generic catch below then shows the parse message and
                                        // dismisses the dialog.
                                        int userId = response.getInt("user_id");
                                        handleOTPActivity(userId);
                                    } else {
                                        showAlertDialog(registrationResponse.getMessage(), registrationResponse.getTitle(), getString(R.string.str_ok), 0);
                                    }
                                }
                                UiUtil.dismissDialog(dialog);
                            } catch (SmartSaftyAlertException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                Toast.makeText(RegisterActivity.this, "" + new VolleyErrorHandler().getErrorMessage(new ParseError(e)), Toast.LENGTH_SHORT).show();
                                UiUtil.dismissDialog(dialog);
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMsg = new VolleyErrorHandler().getErrorMessage(error);
                Toast.makeText(RegisterActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
                UiUtil.dismissDialog(dialog);
            }
        });
        // Queued on the shared Volley queue; one of the two listeners above reports the result.
        VolleySingleton.getInstance(this).addTorequestque(registrationRequest);
    }

    private RegistrationRequest getRegistrationRequest() {
        RegistrationRequest _request = new RegistrationRequest();
        _request.setApi_app_version("1.0");
        _request.setBuild_app_version("1.0");
        _request.setPlatform("android");
        // The int code is concatenated with the cleaned text: code 1 and "(555) 123-4567" give
        // "15551234567".
        _request.setMobile_number(ccp.getSelectedCountryCodeAsInt() + editTextMobileNumber.getText().toString().replaceAll("[\\s\\-()]", ""));
        _request.setFirst_name(editTextFirstName.getText().toString());
        _request.setLast_name(editTextLastName.getText().toString());
        _request.setEmail_id("");
        _request.setToken(regId);
        _request.setHash(hash);
        return _request;
    }

    /**
     * The user is saved first so later screens can read the id through
     * SharePreference.getUserInfo; finish keeps Back from returning to the form.
     */
    private void handleOTPActivity(int _userId) {
        saveUserInfo(_userId);
        startActivity(new Intent(this, OTPActivity.class)
                .putExtra("MOBILE_NUMBER", ccp.getSelectedCountryCodeAsInt() + editTextMobileNumber.getText().toString().replaceAll("[\\s\\-()]", ""))
                .putExtra("first_name", editTextFirstName.getText().toString()));
        overridePendingTransition(R.anim.slide_in_forward,R.anim.slide_out_forward);
        finish();
    }

    /**
     * A failure while saving is only logged, and handleOTPActivity still opens the OTP screen.
     */
    private void saveUserInfo(int userId) {
        try {
            UserDetails user = new UserDetails();
            user.setUserId(userId);
            user.setFirstName(editTextFirstName.getText().toString());
            user.setLastName(editTextLastName.getText().toString());
            user.setMobileNumber(ccp.getSelectedCountryCodeAsInt() + editTextMobileNumber.getText().toString().replaceAll("[\\s\\-()]", ""));
            SharePreference.saveUserInfo(this, user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishing here replaces registration with login instead of stacking the two, and the
     * backward slide animation runs.
     */
    private void handleLoginNow() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_back,R.anim.slide_out_back);
    }

    private void enableNetwork() {
        ApplicationNetworkDialog networkDialog = ApplicationNetworkDialog.getInstance(this);
        networkDialog.show(getSupportFragmentManager(), "dialog");
    }

    private void showAlertDialog(String message, String title, String buttonText, int alertAction) {
        ApplicationAlertDialog alertDialog = ApplicationAlertDialog.getInstance(RegisterActivity.this, message, title, buttonText, alertAction);
        alertDialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Left empty, so acknowledging an alert here leaves the user on the form.
     */
    @Override
    public void onPositiveButtonClick(int tag) {
    }
}
