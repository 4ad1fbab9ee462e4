/*
 * Runs the home screen: it asks for location and camera permissions, gets a location fix through
 * Google Play services, posts that location and the stored user to a project-list endpoint with
 * Volley, saves the returned projects through DBManager and shows the saved rows in a
 * RecyclerView. When the network is down or the request fails, the list is rebuilt from the
 * database instead. Tapping a project records the selection in fields and preferences, then opens
 * its details, offers protocol deactivation, or starts PutProjectDataInDBService. The broadcast
 * receiver reacts to the "SERVICE_STOP" action by reopening the project from preferences or by
 * showing a sync-failure alert. The receiver is registered in onCreate and unregistered in
 * onDestroy, and the shared preferences also carry regId, coordinates, the first-time flag and the
 * selected project id and role.
 */
package com.telrator.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.ParseError;
import com.android.volley.request.JsonObjectRequest;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.onesignal.OneSignal;
import com.telrator.R;
import com.telrator.controller.adapter.HomeRelatedProjectsAdapter;
import com.telrator.controller.dialogfragment.ApplicationNetworkDialog;
import com.telrator.controller.exception.SmartSaftyAlertException;
import com.telrator.controller.helper.SharePreference;
import com.telrator.controller.helper.VolleyErrorHandler;
import com.telrator.controller.manager.DBManager;
import com.telrator.controller.manager.DeviceManager;
import com.telrator.controller.manager.ParseManager;
import com.telrator.controller.manager.VolleySingleton;
import com.telrator.controller.model.HomeRelatedListData;
import com.telrator.controller.model.UserDetails;
import com.telrator.controller.model.webservice.DeactivateProtocolRequest;
import com.telrator.controller.model.webservice.DeactivateProtocolResponse;
import com.telrator.controller.model.webservice.GetProjectRequest;
import com.telrator.controller.model.webservice.GetProjectResponse;
import com.telrator.controller.model.webservice.GetProjectResult;
import com.telrator.controller.service.GetCurrentLocationService;
import com.telrator.controller.service.PutProjectDataInDBService;
import com.telrator.controller.util.AppConstant;
import com.telrator.controller.util.AppUtil;
import com.telrator.controller.util.UiUtil;
import com.telrator.view.fragment.ApplicationAlertDialog;
import com.telrator.view.fragment.DeactivateProtocolDialog;
import com.telrator.view.fragment.OtherReasonDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * @Description: {
 * This Class is to display Home Related view. Redirect to different screen Like
 * Check In Screen, Show Related projects from api and Show the Project details.
 * }
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ApplicationAlertDialog.AlertDialogActionListener {
    /**
     * Request code for the single permission request; onRequestPermissionsResult acts only when it
     * gets this value back.
     */
    private static final int PERMISSION_ALL = 1;
    /**
     * Filled in askForPermission with coarse location, fine location and camera, in that order, so
     * grant result index 0 is coarse location.
     */
    private String[] PERMISSIONS;
    private ArrayList<GetProjectResult> projectList;
    /**
     * Project last tapped in the list; the "No" branch of the deactivate dialog uses it to open
     * that project's details.
     */
    private GetProjectResult projectListItem;
    private ImageView imagSelectLanguage, imageViewCheckIn;
    private LinearLayout mainLayout;
    WebView webView;
    String Language;
    Dialog dialogLicense;
    private ImageView imageViewRelatedProject;
    private TextView txt_title;
    private Toolbar hometoolbar;
    private RelativeLayout relativeLayoutFirsttimeView, relativelayoutRelatedProjects;
    /**
     * Cached KEY_FIRST_TIME preference; getProjectList sets it true when the server returns at
     * least one project and false when it returns an empty list.
     */
    private boolean isFirstAttempt;
    private TextView textViewNoListFound, textViewRelatedProjects;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerviewelatedProjects;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArrayList<HomeRelatedListData> homeRelatedListDataArrayList = new ArrayList<>();
    /**
     * Request code passed to startResolutionForResult in enableLoc and matched in
     * onActivityResult.
     */
    static final int REQUEST_LOCATION = 199;
    private LocationManager manager;
    /**
     * Local sync status of the tapped project; it decides between opening details directly and
     * running the background sync service first.
     */
    private boolean isProjectSync;
    /**
     * Selection from the last tap; used in the deactivate request and as extras for the background
     * sync service.
     */
    private int project_Id;
    private int user_role;
    private String project_name;
    /**
     * Both start at 0.0 and are written to preferences as "0.0" before any fix; onConnected
     * overwrites them with the last known location.
     */
    private double currentLatitude = 0.0, currentLongitude = 0.0;
    private Location lastLocation;
    private GoogleApiClient googleApiClient;
    /**
     * Progress dialog for the deactivation call; both the response and the error listener dismiss
     * it.
     */
    private Dialog dialog;
    /**
     * regId is the push user id, read from preferences in onCreate and refreshed in onResume, then
     * sent as the token of the project request; otherComment is the text entered in the
     * other-reason dialog.
     */
    private String regId, otherComment, deactivateProtocolString;
    /**
     * Set true when the sync-complete broadcast arrives.
     */
    private boolean isTaskCompleted;
    /**
     * Progress dialog shown while PutProjectDataInDBService runs; the receiver dismisses it when
     * the service reports back.
     */
    private Dialog backDialog;

    @Override
    protected void onResume() {
        // Runs after onCreate and on every return to the screen, so the project list is reloaded
        // each time the activity comes to the front.
        super.onResume();
        // OneSignal delivers the ids later; the user id is stored under "regId", so the next
        // onCreate and later project requests can read it.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String _userId, String _registrationId) {
                regId = _userId;
                SharePreference.putdata(MainActivity.this, "regId", regId);
            }
        });
        // At this point coordinates may still be the 0.0 defaults, because the location fix
        // arrives later in onConnected.
        reloadProjectList();
        // Clears every notification this app has posted once the home screen is visible again.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; the same receiver instance is registered once
        // per activity instance.
        unregisterReceiver(onServiceTaskCompleteReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters: the bundle and default coordinates are set before location
        // setup, and the views are found before the title, click listeners, typeface and
        // first-time layout use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        regId = SharePreference.getdata(this, "regId");
        Log.d("regId",regId );
        getDataFromBundle();
        // Writes "0.0" coordinates so other components find a value even if no location fix ever
        // arrives.
        setDefaultLocation();
        // When permissions are already granted, this starts location setup at once; the location
        // client connects asynchronously, so onConnected runs only after onCreate has found the
        // views.
        askForPermission();
        initializeView();
        // A saved locale is applied to the base resources, and the title is reloaded from
        // resources for that language.
        if (!AppUtil.isStringEmpty(SharePreference.getdata(this, AppConstant.locale))) {
            changeLang(SharePreference.getdata(this, AppConstant.locale));
            Resources resources = AppUtil.getSelectedLanguage(SharePreference.getdata(this, AppConstant.locale));
            txt_title.setText(resources.getString(R.string.project_title));
        }
        registerEvent();
        setTypeface();
        // Listens for the "SERVICE_STOP" action that OnServiceTaskCompleteReceiver checks for.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SERVICE_STOP");
        registerReceiver(onServiceTaskCompleteReceiver, intentFilter);
        UserDetails userDetails = SharePreference.getUserInfo(this);
        if (userDetails != null) {
            Log.d("user_id", "" + userDetails.getUserId());
        }

        // AppUpdater reads update details from a remote JSON file and shows a non-cancelable
        // dialog; the Skip button only dismisses it.
        AppUpdater appUpdater = new AppUpdater(this)
                .setUpdateFrom(UpdateFrom.JSON)
                .setUpdateJSON("https://vendor.example/app_update.json")
                .setTitleOnUpdateAvailable("Update Available")
                .setContentOnUpdateAvailable("Check out the latest version available of my app!")
                .setTitleOnUpdateNotAvailable("Update Not Available")
                .setContentOnUpdateNotAvailable("No Update Available. Check for updates again later!")
                .setButtonUpdate("Update Now?")
                .setButtonDismiss("Skip")
                .setButtonDismissClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setButtonDoNotShowAgain(null)
                .setCancelable(false);
        appUpdater.start();

        // Runs last because it toggles views found in initializeView, based on the stored
        // first-time flag.
        checkAttemptForFirstTime();
    }

    private void displayFirebaseRegId() {

        // Reloads the push id from preferences and writes it to the log.
        regId = SharePreference.getdata(this, "regId");
        Log.e(">>>>", "Firebase reg id: " + regId);
    }

    /**
     * @Description: {
     * Set Default location in shared preference if not find location from service
     * }
     */
    private void setDefaultLocation() {
        // With the initial fields, both keys hold the string "0.0", because String.valueOf(0.0)
        // gives "0.0".
        SharePreference.putdata(this, "CURRENT_LATTITUDE", String.valueOf(currentLatitude));
        SharePreference.putdata(this, "CURRENT_LONGITUDE", String.valueOf(currentLongitude));
    }

    /**
     * @Description: {
     * Fatch data from Intent for deactivate protocol dialog.
     * }
     */
    private void getDataFromBundle() {
        try {
            // getExtras() returns null when the intent carries no extras, and the resulting
            // NullPointerException is caught, leaving deactivateProtocolString null.
            deactivateProtocolString = this.getIntent().getExtras().getString("KEY_REDIRECT_FROM");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @Description: {
     * This function is to Initialize Location manager and ask to enable GPS
     * }
     */
    private void initializeLocationManager() {
        // Kept in a field, although hasGPSDevice fetches its own LocationManager.
        manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Warn if device does not support GPS
        if (!hasGPSDevice(MainActivity.this)) {
            // Only a warning; setup continues below and falls through to building the API client.
            Toast.makeText(MainActivity.this, getString(R.string.gps_not_supported), Toast.LENGTH_SHORT).show();

        }

        // The settings flow runs only when GPS hardware exists but its provider is off. If GPS is
        // on, or the device has no GPS at all, the client is built directly; for example, a device
        // without GPS makes hasGPSDevice false, so buildGoogleApiClient runs.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(MainActivity.this)) {
            enableLoc();
        } else {
            buildGoogleApiClient();
        }
    }

    // Create an instance of GoogleAPIClient.
    protected synchronized void buildGoogleApiClient() {
        // This activity receives both connection callbacks; onConnected reads the last known
        // location once the client connects.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // connect() returns immediately and the result arrives later through onConnected or
        // onConnectionFailed.
        googleApiClient.connect();
    }

    private void askForPermission() {
        PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
        // Requests all three permissions together when any one is missing; otherwise location
        // setup starts right away.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        } else {
            initializeLocationManager();
        }

    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23 (Build.VERSION_CODES.M) the loop is skipped and true is returned, because
        // permissions are granted at install there; a null context or permission array also gives
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                // Returns false at the first permission that is not granted.
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_ALL) {
            // Only grantResults[0], which is ACCESS_COARSE_LOCATION in PERMISSIONS, is checked; if
            // it is denied, no location setup happens and the list comes only from the reloads in
            // onResume and on refresh.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initializeLocationManager();
            }
        }
    }

    /**
     * @Description: {
     * This function is set up default view and Toolbar.....
     * }
     */

    private void initializeView() {
        // initialize toolbar
        hometoolbar = findViewById(R.id.maintoolbar);
        // Each lookup must find its view in activity_main, or later calls on these fields throw
        // NullPointerException.
        txt_title = findViewById(R.id.txt_title);
        imageViewCheckIn = findViewById(R.id.imageViewCheckIn);

        imagSelectLanguage = findViewById(R.id.imagSelectLanguage);
        mainLayout = findViewById(R.id.mainLayout);
        setSupportActionBar(hometoolbar);
        relativeLayoutFirsttimeView = findViewById(R.id.relativeLayoutFirsttimeView);
        relativelayoutRelatedProjects = findViewById(R.id.relativelayoutRelatedProjects);
        recyclerviewelatedProjects = findViewById(R.id.recyclerviewelatedProjects);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        imageViewRelatedProject = findViewById(R.id.imageViewRelatedProject);
        textViewNoListFound = findViewById(R.id.textViewNoListFound);
        textViewRelatedProjects = findViewById(R.id.textViewRelatedProjects);
        // Hidden at first; checkAttemptForFirstTime decides the final visibility at the end of
        // onCreate.
        relativeLayoutFirsttimeView.setVisibility(View.GONE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once because reloadProjectList has no completion hook
                // to stop it later; the reload then fetches from the server or falls back to the
                // database.
                swipeRefreshLayout.setRefreshing(false);
                reloadProjectList();
            }
        });
    }

    /**
     * @Description: {
     * Register Click Event......
     * }
     */
    private void registerEvent() {
        // All three views send their clicks to onClick, which picks the action by view id.
        imageViewCheckIn.setOnClickListener(this);
        imagSelectLanguage.setOnClickListener(this);
        relativeLayoutFirsttimeView.setOnClickListener(this);
    }

    /**
     * @Description: {
     * Se default Typeface
     * }
     */
    private void setTypeface() {
        // Loaded from the assets folder; createFromAsset throws a RuntimeException if the font
        // file is missing.
        Typeface myriadPro = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Regular.otf");

        txt_title.setTypeface(myriadPro);
        textViewNoListFound.setTypeface(myriadPro);
        textViewRelatedProjects.setTypeface(myriadPro);
    }

    private void checkAttemptForFirstTime() {
        // A false flag shows the first-time check-in view and hides both the check-in icon and the
        // list; a true flag shows the icon and the list. The flag is read again before the second
        // toggle, and both reads give the same value.
        isFirstAttempt = SharePreference.getBoolean(this, AppConstant.KEY_FIRST_TIME);
        if (!isFirstAttempt) {
            imageViewCheckIn.setVisibility(View.GONE);
        } else {
            imageViewCheckIn.setVisibility(View.VISIBLE);
        }
        isFirstAttempt = SharePreference.getBoolean(this, AppConstant.KEY_FIRST_TIME);
        if (!isFirstAttempt) {
            relativeLayoutFirsttimeView.setVisibility(View.VISIBLE);
            relativelayoutRelatedProjects.setVisibility(View.GONE);
        } else {
            relativeLayoutFirsttimeView.setVisibility(View.GONE);
            relativelayoutRelatedProjects.setVisibility(View.VISIBLE);
        }

    }

    private void setAdapter(ArrayList<GetProjectResult> projectList) {
        // A new adapter and layout manager are created on every call, replacing the previous
        // adapter, and taps go to RelatedProjectListener.
        HomeRelatedProjectsAdapter relatedProjectsAdapter = new HomeRelatedProjectsAdapter(this, projectList,
                new RelatedProjectListener());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerviewelatedProjects.setLayoutManager(linearLayoutManager);
        recyclerviewelatedProjects.setItemAnimator(new DefaultItemAnimator());
        recyclerviewelatedProjects.setAdapter(relatedProjectsAdapter);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Returns early only when fine location, coarse location and camera are all ungranted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Returns null when no location is cached; the else branch then disconnects, and the next
        // onStart reconnects and tries again.
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

        if (lastLocation != null) {
            currentLatitude = lastLocation.getLatitude();
            currentLongitude = lastLocation.getLongitude();

            // Overwrites the "0.0" defaults so other components read the real fix.
            SharePreference.putdata(this, "CURRENT_LATTITUDE", String.valueOf(currentLatitude));
            SharePreference.putdata(this, "CURRENT_LONGITUDE", String.valueOf(currentLongitude));
            // Started on every connect that yields a location.
            startCurrentLocationService();

            // Online, the list is fetched with the fresh coordinates; offline, it is rebuilt from
            // the database.
            if (DeviceManager.isNetworkAvailable()) {
                getProjectList();
            } else {
                try {
                    handleSetAdapter();
                } catch (SmartSaftyAlertException e) {
                    e.printStackTrace();
                }

            }
        } else {
            googleApiClient.disconnect();
        }
    }

    /**
     * @Description: {
     * Start User current Location Service....
     * }
     */
    private void startCurrentLocationService() {
        // Location tracking continues in a service after this activity reads its single fix.
        Intent intent = new Intent(MainActivity.this, GetCurrentLocationService.class);
        startService(intent);
    }

    /**
     * @Description: {
     * Stop User current Location Service....
     * }
     */
    private void stopCurrentLocationService() {
        Intent intent = new Intent(MainActivity.this, GetCurrentLocationService.class);
        stopService(intent);
    }

    /**
     * @Description: {
     * Show Alert dialog.
     * }
     */
    private void showAlertDialog(String message, String title, String otherButton, int negativeOrPositiveButtonClick) {
        // negativeOrPositiveButtonClick is passed through as the type, and a positive click comes
        // back to onPositiveButtonClick on this activity.
        ApplicationAlertDialog.getInstance(MainActivity.this, message, title, otherButton, negativeOrPositiveButtonClick)
                .show(getFragmentManager(), "dialog");
    }

    /**
     * No handling, so the stored coordinates keep their last values.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * After Alert Dialog text Click
     */
    @Override
    public void onPositiveButtonClick(int type) {

        // The type argument is not used. Online, the list is fetched again; offline, the cached
        // list is rebuilt only while isDialogShow is false, and the receiver sets it true when it
        // shows the sync-failure alert.
        if (DeviceManager.isNetworkAvailable()) {
            try {
                getProjectList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (!isDialogShow)
                    handleSetAdapter();
            } catch (SmartSaftyAlertException e) {
                e.printStackTrace();
            }

        }
    }


    private void handleDeactivateProtocol() {
        // Deactivation always asks for a comment first; the API call is made from the dialog's
        // confirm callback.
        callOtherReasonDialog();
    }

    /**
     * @Description: {
     * Open a dialog for enter another comment for deactivate Protocol....
     * }
     */
    private void callOtherReasonDialog() {
        OtherReasonDialogFragment.getInstance(new OtherReasonDialogFragment.OtherReasonDialogListener() {

            @Override
            public void onConfirmClick(String comment) {
                otherComment = comment;
                // An empty comment only shows a toast and sends nothing; a non-empty one is sent
                // if online, otherwise the network dialog is shown.
                if (!AppUtil.isStringEmpty(otherComment)) {
                    if (DeviceManager.isNetworkAvailable()) {
                        callProtocolDeactivationAPI();
                    } else {
                        enableNetwork();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.str_other_comment_successfully), Toast.LENGTH_LONG).show();
                }
            }
        }).show(getFragmentManager(), "dialog");
    }

    /**
     * @Description: {
     * API CALL Deactivate Protocol.
     * }
     */
    private void callProtocolDeactivationAPI() {
        // Shown before the request is queued and dismissed in both the response and the error
        // listener.
        dialog = UiUtil.showProgressDialog(this);
        DeactivateProtocolRequest deactivateProtocolRequest = getDeactivateProtocolRequest();
        JSONObject jsonObject = null;
        try {
            // If building the JSON fails, jsonObject stays null and the POST is still queued.
            jsonObject = ParseManager.prepareJsonRequest(deactivateProtocolRequest);
        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app.vendor.example/index.php/api/deactivate", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed first, so parse failures below leave no dialog on screen.
                UiUtil.dismissDialog(dialog);
                Log.e("DEACTIVATE_RESPONSE", "1>>>>>" + response);
                try {
                    DeactivateProtocolResponse deactivateProtocolResponse = (DeactivateProtocolResponse) ParseManager.prepareWebServiceResponseObject(DeactivateProtocolResponse.class, response.toString());
                    // The code is compared as the string "200"; on success the deactivation screen
                    // opens with FINISH_ACTIVITY_ON_BACK_STACK set to "YES" and the list is
                    // reloaded. Any other code shows the server's message.
                    if (deactivateProtocolResponse.getResponse_code().equals("200")) {


                        Intent intent = new Intent(getApplicationContext(), DeactivateProtocolActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("FINISH_ACTIVITY_ON_BACK_STACK", "YES");
                        startActivity(intent);
                        reloadProjectList();


                    } else {
                        UiUtil.dismissDialog(dialog);
                        Toast.makeText(MainActivity.this, "" + deactivateProtocolResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (SmartSaftyAlertException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.error.VolleyError error) {
                String errorMessage = new VolleyErrorHandler().getErrorMessage(error);
                Toast.makeText(MainActivity.this, "" + errorMessage, Toast.LENGTH_SHORT).show();
                UiUtil.dismissDialog(dialog);
            }
        });

        // Volley delivers both listeners on the main thread, so they can update views and show
        // toasts directly.
        VolleySingleton.getInstance(this).addTorequestque(jsonObjectRequest);
    }

    /**
     * @Description: {
     * Prepare deactivate protocol request for Api.
     * }
     */
    private DeactivateProtocolRequest getDeactivateProtocolRequest() {
        DeactivateProtocolRequest deactivateProtocolRequest = new DeactivateProtocolRequest();
        // user_id is set only when user info is stored; project_Id and otherComment come from the
        // last tap and the last confirmed comment.
        UserDetails userDetails = SharePreference.getUserInfo(this);
        if (userDetails != null) {
            deactivateProtocolRequest.setUser_id(userDetails.getUserId());
        }
        deactivateProtocolRequest.setBuild_app_version("1.0");
        deactivateProtocolRequest.setApi_app_version("1.0");
        deactivateProtocolRequest.setPlatform("android");
        deactivateProtocolRequest.setProject_id(project_Id);
        deactivateProtocolRequest.setComment(otherComment);
        return deactivateProtocolRequest;
    }

    /**
     * @Description: {
     * Show Dialog asking whether to deactivate the protocol.
     * }
     */
    private void handleDeactivateProtocolDialog() {
        // "Yes" leads to the comment dialog and the deactivation call; "No" opens the details of
        // the project stored from the last tap.
        DeactivateProtocolDialog.getInstance(new DeactivateProtocolDialog.DeactivateProtocolDialogListener() {
            @Override
            public void onYesClick() {
                handleDeactivateProtocol();
            }

            @Override
            public void onNoClick() {
                handleProjectDetails(project_Id, user_role, projectListItem);
            }
        }).show(getFragmentManager(), "dialog");
    }


    private void handleProjectDetails(int project_id, int user_role, GetProjectResult projectListItem) {
        // projectListItem must be non-null. USER_TYPE comes from the item's role, not from the
        // user_role argument, and LATITUDE and LONGITUDE are 0.0 until a fix has arrived.
        Intent intent = new Intent(this, ProjectDetailsActivity.class);
        intent.putExtra("PROJECT_ID", project_id);
        intent.putExtra("USER_TYPE", projectListItem.getRole());
        intent.putExtra("LATITUDE", currentLatitude);
        intent.putExtra("LONGITUDE", currentLongitude);
        intent.putExtra("PROJECT_LATITUDE", projectListItem.getLat());
        intent.putExtra("PROJECT_LONGITUDE", projectListItem.getLng());
        intent.putExtra("PROJECT_DISTANCE", projectListItem.getDistance_in_miles());
        intent.putExtra("PROJECT_NAME", projectListItem.getProject_name());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
    }


    private void handleProjectCheckInClick() {
        // Passes the current coordinates, which are still the 0.0 defaults if onConnected has not
        // yet stored a fix.
        Intent intent = new Intent(this, ProjectCheckInActivity.class);
        intent.putExtra("LATITUDE", currentLatitude);
        intent.putExtra("LONGITUDE", currentLongitude);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The language popup is placed on mainLayout, offset by the action bar height; the
            // check-in icon and the first-time view both open check-in.
            case R.id.imagSelectLanguage:

                DismissablePopupWindow dismissablePopupWindow = new DismissablePopupWindow(this);
                dismissablePopupWindow.show(mainLayout, 2, getSupportActionBar().getHeight());
                break;
            case R.id.imageViewCheckIn:
                handleProjectCheckInClick();
                break;
            case R.id.relativeLayoutFirsttimeView:
                handleProjectCheckInClick();
                break;

        }
    }

    /**
     * @Description: {
     * Click on Back Button it will be finsh instantly.
     * }
     */

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also finishes every activity below this one in the same task, so back leaves the app's
        // screens entirely.
        finishAffinity();

    }

    /**
     * @Description: {
     * Fetch project List from the Api.
     * }
     */

    private void getProjectList() {
        // The request carries the coordinates at the time of the call; for example, the first call
        // from onResume usually sends lat 0.0 and lng 0.0 because the fix comes later.
        GetProjectRequest getProjectRequest = getProjectRequest();
        JSONObject jsonObject = null;
        try {
            jsonObject = ParseManager.prepareJsonRequest(getProjectRequest);
        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app.vendor.example/index.php/api/getprojects", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Changes happen only on response_code "200" with a non-null result. A non-empty
                // list sets the first-time flag true, saves the rows and redraws from the
                // database; an empty list sets the flag false and shows the first-time view; any
                // other case leaves the screen unchanged.
                if (response != null) {
                    try {
                        GetProjectResponse getProjectResponse = (GetProjectResponse) ParseManager.prepareWebServiceResponseObject(GetProjectResponse.class, response.toString());
                        if (getProjectResponse != null) {
                            if (getProjectResponse.getResponse_code().equals("200")) {
                                Log.d(">>>>projectList", response.toString());
                                //set data into list
                                ArrayList<GetProjectResult> projectList = getProjectResponse.getResult();
                                if (projectList != null) {
                                    if (projectList.size() > 0) {
                                        SharePreference.putBoolean(MainActivity.this, AppConstant.KEY_FIRST_TIME, true);
                                        saveprojectListInDB(projectList);
                                    } else {
                                        SharePreference.putBoolean(MainActivity.this, AppConstant.KEY_FIRST_TIME, false);
                                        checkAttemptForFirstTime();
                                    }
                                }
                            }
                        }
                    } catch (SmartSaftyAlertException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        // Any other failure, such as a null response_code, is reported as a Volley
                        // parse error message.
                        Toast.makeText(MainActivity.this, "" + new VolleyErrorHandler().getErrorMessage(new ParseError(e)), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.error.VolleyError error) {

                // On a network or server error, the message is shown and the list that is already
                // cached in the database is displayed.
                String errorMessage = new VolleyErrorHandler().getErrorMessage(error);
                Toast.makeText(MainActivity.this, "" + errorMessage, Toast.LENGTH_SHORT).show();
                try {
                    handleSetAdapter();
                } catch (SmartSaftyAlertException e) {
                    e.printStackTrace();
                }
            }
        });

        VolleySingleton.getInstance(this).addTorequestque(jsonObjectRequest);
    }

    /**
     * @Description: {
     * prepare Project Request for Api.....
     * }
     */
    private GetProjectRequest getProjectRequest() {
        // Every field is set only when user info exists; otherwise an empty request object is
        // returned and serialized.
        UserDetails userDetails = SharePreference.getUserInfo(this);
        GetProjectRequest getProjectRequest = new GetProjectRequest();
        if (userDetails != null) {
            getProjectRequest.setApi_app_version("1.0");
            getProjectRequest.setBuild_app_version("1.0");
            getProjectRequest.setPlatform("android");
            getProjectRequest.setLat(currentLatitude);
            getProjectRequest.setLng(currentLongitude);
            getProjectRequest.setToken(regId);
            getProjectRequest.setUser_id(userDetails.getUserId());
        }
        return getProjectRequest;
    }

    private boolean hasGPSDevice(Context context) {
        // Reports GPS hardware by checking whether the provider list contains GPS_PROVIDER; a null
        // manager or a null list counts as no GPS.
        final LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    private void enableLoc() {

        // Runs only when no client exists yet: it builds and connects one and then asks Play
        // services to check the location settings. If a client already exists, this method does
        // nothing.
        if (googleApiClient == null) {
            buildGoogleApiClient();
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // High accuracy with a 30 000 ms interval and a 5 000 ms fastest interval; this
            // request is used only for the settings check, not to receive updates.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied. The client can
                            // initialize location requests here.
                            break;
                        // The user sees the system dialog for turning on location, and the answer
                        // comes back to onActivityResult with REQUEST_LOCATION.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user
                            // a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                status.startResolutionForResult(MainActivity.this, REQUEST_LOCATION);

                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                        // On SUCCESS or SETTINGS_CHANGE_UNAVAILABLE nothing more happens here; the
                        // connected client still calls onConnected.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            break;
                    }
                }

            });
        }
    }

    private void enableNetwork() {
        // Uses the support fragment manager, while the other dialogs in this class use
        // getFragmentManager.
        ApplicationNetworkDialog.getInstance(MainActivity.this).show(getSupportFragmentManager(), "dialog");
    }

    /**
     * @Description: {
     * Save project List in Database......
     * }
     */
    private void saveprojectListInDB(ArrayList<GetProjectResult> projectList) throws SmartSaftyAlertException {
        try {
            // Removes stored rows based on the server list, inserts the new list and then redraws
            // from the database; any exception shows the sync-failure toast instead.
            DBManager.DeleteDeactivatedProject(projectList);
            DBManager.insertIntoProjectList(projectList);
            handleSetAdapter();

        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.sync_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @Description: {
     * Set Adapter for project list....
     * }
     */
    private void handleSetAdapter() throws SmartSaftyAlertException {
        try {
            // The view is always built from the database, not from the server response. An empty
            // result leaves the current views unchanged, so the first-time view can stay visible.
            ArrayList<GetProjectResult> projectList = DBManager.getProjectList();
            if (projectList.size() > 0) {

                // The list is shown first, and then checkAttemptForFirstTime may switch it back
                // according to the stored flag.
                relativeLayoutFirsttimeView.setVisibility(View.GONE);
                relativelayoutRelatedProjects.setVisibility(View.VISIBLE);

                checkAttemptForFirstTime();
                setAdapter(projectList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reconnects a client built earlier; each successful connection runs onConnected again,
        // which refreshes the location and the list.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }

    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                // Accepting the location dialog loads the list online or opens the network dialog
                // offline; cancelling it closes this activity. The inner switch then falls through
                // to default, which only breaks.
                switch (resultCode) {
                    case Activity.RESULT_OK: {

                        if (DeviceManager.isNetworkAvailable()) {
                            getProjectList();
                        } else {
                            enableNetwork();
                        }
                        break;
                    }
                    case Activity.RESULT_CANCELED:

                        finish();
                        break;

                }
            default:
                break;
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    public void changeLang(String lang) {
        // An empty or null code changes nothing. Otherwise the JVM default locale and the base
        // context configuration both switch to the given language code.
        if (!AppUtil.isStringEmpty(lang)) {
            Locale myLocale = new Locale(lang);
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    private void reloadProjectList() {
        // Offline, the network dialog is shown and the cached list is still displayed behind it.
        if (DeviceManager.isNetworkAvailable()) {
            try {
                getProjectList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            enableNetwork();
            try {
                handleSetAdapter();
            } catch (SmartSaftyAlertException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Update and Show the Project data In Background
     */
    private void startBackgroundService() {
        // The progress dialog stays up until the receiver gets the service's "SERVICE_STOP"
        // broadcast; the extras are the selection saved by the last tap.
        backDialog = UiUtil.showProgressDialogWithText(MainActivity.this);
        Intent intent = new Intent(MainActivity.this, PutProjectDataInDBService.class);
        intent.putExtra("PROJECT_ID", project_Id);
        intent.putExtra("USER_TYPE", user_role);
        intent.putExtra("PROJECT_NAME", project_name);

        startService(intent);
    }

    /**
     * Handles a tap on a list row. The selection is kept in fields for the dialogs and in
     * preferences, where the receiver reads it after the background sync.
     */
    private class RelatedProjectListener implements HomeRelatedProjectsAdapter.RelatedProjectsListener {

        @Override
        public void onItemClick(int project_id, int user_role, GetProjectResult itemViewModel, String projectName) {
            project_Id = project_id;
            MainActivity.this.user_role = user_role;
            projectListItem = itemViewModel;
            project_name = projectName;
            // Reset on each tap, so a sync failure for this tap can show its alert again.
            isDialogShow = false;

            SharePreference.putInt(MainActivity.this, "PROJECT_ID", project_id);
            SharePreference.putInt(MainActivity.this, "USER_ROLE", user_role);
            SharePreference.saveProjectInfo(MainActivity.this, MainActivity.this.projectListItem);

            try {
                // If the lookup throws, isProjectSync keeps its value from the previous tap.
                isProjectSync = DBManager.getSyncStatusOfProjectList(String.valueOf(project_id));
            } catch (SmartSaftyAlertException e) {
                e.printStackTrace();
            }


            // A project with a raised alert whose role is 1 or 2 always gets the deactivate
            // dialog, whether or not it is synced. Otherwise a synced project opens details
            // directly and an unsynced one runs the background service first; for example,
            // unsynced with alertraised 0 and role 3 starts the service.
            if (isProjectSync) {
                if (itemViewModel.getAlertraised() == 1) {
                    if (itemViewModel.getRole() == 1 || itemViewModel.getRole() == 2) {
                        handleDeactivateProtocolDialog();
                    } else {
                        handleProjectDetails(project_id, user_role, itemViewModel);
                    }


                } else {
                    handleProjectDetails(project_id, user_role, itemViewModel);
                }
            } else {
                if (itemViewModel.getAlertraised() == 1) {
                    if (itemViewModel.getRole() == 1 || itemViewModel.getRole() == 2) {
                        handleDeactivateProtocolDialog();
                    } else {
                        startBackgroundService();
                    }
                } else {
                    startBackgroundService();
                }
            }
        }
    }

    /**
     * Stops repeated sync-failure alerts after the first one until the next tap resets it.
     */
    private boolean isDialogShow = false;
    /**
     * Created with the activity, so onCreate registers and onDestroy unregisters the same
     * instance.
     */
    private OnServiceTaskCompleteReceiver onServiceTaskCompleteReceiver = new OnServiceTaskCompleteReceiver();

    public class OnServiceTaskCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects a "MESSAGE" extra on the "SERVICE_STOP" intent; without it, getExtras() or
            // the string it returns is null and this method throws.
            if (intent.getAction().equals("SERVICE_STOP")) {
                String showMessage = intent.getExtras().getString("MESSAGE");

                Log.e("onReceive", ">>>> onReceive");
                isTaskCompleted = true;

                try {
                    // The progress dialog from startBackgroundService is closed before either
                    // outcome is handled.
                    if (backDialog != null && backDialog.isShowing())
                        backDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (showMessage.equals("SUCCESS")) {
                    // Reads the selection from preferences, where RelatedProjectListener saved it,
                    // rather than from the activity's fields.
                    int projectId = SharePreference.getInt(MainActivity.this, "PROJECT_ID");
                    int userRole = SharePreference.getInt(MainActivity.this, "USER_ROLE");
                    GetProjectResult project = SharePreference.getProjectInfo(MainActivity.this);
                    Log.e("project_Id", "1>>>>>>" + projectId);
                    Log.e("user_role", "1>>>>>>" + userRole);
                    Log.e("projectListItem", "1>>>>>>" + project);
                    handleProjectDetails(projectId, userRole, project);
                } else {
                    // The alert is skipped once isDialogShow is set, and also after the support
                    // fragment manager has saved its state, because committing a fragment after
                    // that throws IllegalStateException.
                    if (!isDialogShow && !getSupportFragmentManager().isStateSaved()) {
                        showAlertDialog(getResources().getString(R.string.sync_fail), getString(R.string.str_error), getString(R.string.str_ok), 0);
                        isDialogShow = true;
                    }
                }
            }
        }
    }

}
