/*
 * Collects a phone number and country code, checks its length, and posts it to the login endpoint
 * together with the OneSignal user id and the app signature hash gathered in onResume. A reply
 * with response_code "200" stores a first UserDetails record and passes the cleaned number to
 * OTPActivity. Any other reply shows the server's title and message in an alert. The register link
 * leaves for RegisterActivity. The push id arrives through a callback, so the request carries
 * whatever value has arrived by the time the button is pressed.
 */
package com.telrator.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;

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
import com.telrator.controller.model.webservice.LoginRequest;
import com.telrator.controller.model.webservice.LoginResponse;
import com.telrator.controller.util.AppSignatureHelper;
import com.telrator.controller.util.UiUtil;
import com.telrator.view.fragment.ApplicationAlertDialog;

import org.json.JSONObject;

/**
 * Login screen: takes a phone number with country code and posts it with the push id and app hash.
 * On success it stores the user id and moves on to the code screen.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, ApplicationAlertDialog.AlertDialogActionListener {

    private Button buttonText;
    private TextView textViewLoginTitle, textViewRegisterNowTitle, textViewRegisterNow;
    private AppCompatEditText editTextMobileNumber;
    private LinearLayout linearRegisterNow;
    /**
     * OneSignal user id from the idsAvailable callback in onResume, sent as the login token; it
     * stays null until that callback has run.
     */
    private String regId;
    /**
     * Last app signature returned by AppSignatureHelper in onResume; sent as the hash field of the
     * login request.
     */
    private String hash;
    /**
     * Static, so it outlives this instance; set true on any reply whose response_code is not
     * "200", and nothing in this class sets it back to false.
     */
    public static boolean notRegister;

    private CountryCodePicker ccp;
    /**
     * Filled by askForPermission with the storage read and write permissions, requested under code
     * PERMISSION_ALL.
     */
    private String[] PERMISSIONS;
    private static final int PERMISSION_ALL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added. Views are then looked up before listeners and
        // fonts are applied to them.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        initializeView();
        registerEvent();
        setFontFace();
    }

    private void askForPermission() {
        PERMISSIONS = new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Requests only when at least one of the two permissions is missing; the answer comes back
        // to onRequestPermissionsResult with code PERMISSION_ALL.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
    }

    /**
     * Returns false as soon as one permission is not granted. Below API 23, or when context or the
     * list is null, the loop is skipped and true is returned, since those versions grant
     * permissions at install time.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume; the callback stores the OneSignal user id in regId for
        // getLoginRequest and may fire after this method has returned.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                Log.d("OneSignal", userId);
                regId = userId;
            }
        });

        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(this);

        // Each pass overwrites hash, so the last signature in the list wins; with an empty list
        // hash keeps its earlier value, which is null on the first resume.
        for (String signature : appSignatureHelper.getAppSignatures()) {
            Log.d("hash", signature);
            hash = signature;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_ALL:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                return;
        }
    }

    private  void initializeView(){

        textViewLoginTitle = findViewById(R.id.textViewLoginTitle);
        textViewRegisterNowTitle = findViewById(R.id.textViewRegisterNowTitle);
        textViewRegisterNow = findViewById(R.id.textViewRegisterNow);

        editTextMobileNumber = findViewById(R.id.editTextMobileNumber);

        ccp = findViewById(R.id.ccp);

        // Ties the number field to the picker; elsewhere the selected code is prefixed to the
        // field's text whenever the full number is built.
        ccp.registerPhoneNumberTextView(editTextMobileNumber);

        linearRegisterNow = findViewById(R.id.linearRegisterNow);

        buttonText = findViewById(R.id.buttonText);

    }

    private void registerEvent(){

        linearRegisterNow.setOnClickListener(this);

        buttonText.setOnClickListener(this);
    }

    private void setFontFace() {
        Typeface typefaceRegular = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Regular.otf");
        Typeface typefaceMediumBold = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Medium-Bold.otf");
        Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Bold.otf");

        textViewLoginTitle.setTypeface(typefaceMediumBold);
        textViewRegisterNowTitle.setTypeface(typefaceRegular);
        textViewRegisterNow.setTypeface(typefaceBold);
        buttonText.setTypeface(typefaceMediumBold);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonText:
                // Checks run in order and the first failure ends the press: empty text, then a
                // length rule that depends on the country code, then network availability.
                if(editTextMobileNumber.getText().toString().equals("") ) {
                    Toast.makeText(this, getString(R.string.insert_mobile_number), Toast.LENGTH_SHORT).show();
                } else if(ccp.getSelectedCountryCodeAsInt() == 48 && editTextMobileNumber.getText().length() <= 9) {
                    Toast.makeText(this, getString(R.string.valid_mob_num), Toast.LENGTH_SHORT).show();
                } else if(ccp.getSelectedCountryCodeAsInt() != 48 && editTextMobileNumber.getText().length() != 14) {
                    Toast.makeText(this, getString(R.string.valid_mob_num), Toast.LENGTH_SHORT).show();
                } else if (DeviceManager.isNetworkAvailable()) {
                    callLoginAPI();
                } else {
                    enableNetwork();
                }
                break;
            case R.id.linearRegisterNow:
                handleRegisterNow();
        }
    }

    private void handleOTPActivity(int userId) {
        // The record is saved before leaving, because OTPActivity.saveUserId only updates a stored
        // record and writes nothing when none exists.
        saveUserInfo(userId);
        Intent otpIntent = new Intent(this, OTPActivity.class);
        // Built the same way as in getLoginRequest, so OTPActivity verifies the exact number the
        // login was sent for: code 48 with "(12) 345-6789" gives "48123456789".
        otpIntent.putExtra("MOBILE_NUMBER", ccp.getSelectedCountryCodeAsInt() + editTextMobileNumber.getText().toString().replaceAll("[\\s\\-()]", ""));
        startActivity(otpIntent);
        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
        // finish removes the login screen from the back stack, so back from the code screen does
        // not return here.
        finish();
    }

    private void saveUserInfo( int userId) {
        // Writes only when no record is stored yet; an existing record is left as it is here, and
        // OTPActivity later overwrites its user id after verification.
        UserDetails userDetails = SharePreference.getUserInfo(this);
        if (userDetails == null) {
            try {
                userDetails = new UserDetails();
                userDetails.setUserId(userId);
                // Names start empty; OTPActivity copies them unchanged into the record it
                // rewrites.
                userDetails.setFirstName("");
                userDetails.setLastName("");

                String mobileNumber = ccp.getSelectedCountryCodeAsInt() + editTextMobileNumber.getText().toString().replaceAll("[\\s\\-()]", "");
                userDetails.setMobileNumber(mobileNumber);
                SharePreference.saveUserInfo(this, userDetails);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleRegisterNow() {
        Intent registerIntent = new Intent(this, RegisterActivity.class);
        startActivity(registerIntent);
        finish();
        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
        finish();
    }

    private void callLoginAPI() {
        // The progress dialog is dismissed in the error listener and in the success path,
        // including when parsing throws a general exception.
        final Dialog progressDialog = UiUtil.showProgressDialog(this);

        LoginRequest loginRequest = getLoginRequest();

        JSONObject jsonObjectPostParam = null;
        try {
            // If serialising fails the exception is logged and the request goes out with a null
            // body.
            jsonObjectPostParam = ParseManager.prepareJsonRequest(loginRequest);
        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://app.service-host.example/index.php/api/login", jsonObjectPostParam, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        LoginResponse loginResponse = (LoginResponse) ParseManager.prepareWebServiceResponseObject(LoginResponse.class, response.toString());
                        Log.d("response", String.valueOf(loginResponse));
                        if (loginResponse != null) {
                            // response_code is compared as a string, so only the text "200" counts
                            // as success.
                            if(loginResponse.getResponse_code().equals("200")) {
                                // user_id is read from the raw JSON rather than the parsed object;
                                // if it is absent or not a number, getInt throws and the generic
                                // catch below shows a parse error toast.
                                handleOTPActivity(response.getInt("user_id"));
                                Log.d("USERID", response.getString("user_id"));
                            } else {
                                notRegister = true;
                                showAlertDialog(loginResponse.getMessage(), loginResponse.getTitle(), getString(R.string.str_ok), 0);
                            }
                        }
                        UiUtil.dismissDialog(progressDialog);
                    } catch (SmartSaftyAlertException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        // Any other failure, such as a missing user_id, is wrapped in a ParseError
                        // so VolleyErrorHandler produces the same kind of message as a network
                        // failure.
                        Toast.makeText(LoginActivity.this, "" + new VolleyErrorHandler().getErrorMessage(new ParseError(e)), Toast.LENGTH_SHORT).show();
                        UiUtil.dismissDialog(progressDialog);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHandler errorHandler = new VolleyErrorHandler();
                // Transport and HTTP errors end here, with the handler's message in a short toast.
                String errorMessage = errorHandler.getErrorMessage(error);
                Toast.makeText(LoginActivity.this, "" + errorMessage, Toast.LENGTH_SHORT).show();

                UiUtil.dismissDialog(progressDialog);
            }
        });
        // Queued on the shared Volley queue; the call returns at once and the reply arrives
        // through the listeners above.
        VolleySingleton.getInstance(this).addTorequestque(jsObjRequest);
    }

    private LoginRequest getLoginRequest() {
        LoginRequest loginRequest = new LoginRequest();
        // Version and platform fields are fixed strings, not read from the installed package.
        loginRequest.setApi_app_version("1.0");
        loginRequest.setBuild_app_version("1.0");
        loginRequest.setPlatform("android");
        // Strips whitespace, hyphens and parentheses from the typed number and prefixes the
        // numeric country code without a plus sign: code 48 and "123-456-789" give "48123456789".
        String mobileNumber = ccp.getSelectedCountryCodeAsInt() + editTextMobileNumber.getText().toString().replaceAll("[\\s\\-()]", "");
        loginRequest.setMobile_number(mobileNumber);
        // A press before the OneSignal callback has fired sends a null token.
        loginRequest.setToken(regId);
        loginRequest.setHash(hash);

        return loginRequest;

    }

    private void enableNetwork() {
        ApplicationNetworkDialog networkDialog = ApplicationNetworkDialog.getInstance(this);
        networkDialog.show(getSupportFragmentManager(), "dialog");
    }

    private void showAlertDialog(String message, String title, String buttonText, int requestCode) {
        ApplicationAlertDialog alertDialog = ApplicationAlertDialog.getInstance(this, message, title, buttonText, requestCode);
        // ApplicationAlertDialog is shown through the framework fragment manager, while the
        // network dialog above uses the support one.
        alertDialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onPositiveButtonClick(int requestCode) {

    }
}
