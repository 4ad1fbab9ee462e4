/*
 * Shows one project's screen, with four tabs that each load a fragment into the content frame,
 * plus a raise-alarm button and a notification button. onCreate reads the project id, user type,
 * current and project coordinates, distance and name from the intent extras into fields. It then
 * finds the views, wires the clicks and sets the font, and opens the Emergency Protocol tab when a
 * redirect extra is present or the CMP tab otherwise. Each tab handler highlights its own tab,
 * greys the other three, builds a fragment whose arguments copy those fields, and hands it to
 * CallFragment, which posts the replace transaction. The order in onCreate matters: initializeView
 * reads project_name, so the extras must be read first, and registerEvent needs the views already
 * found.
 */
package com.telrator.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telrator.R;
import com.telrator.controller.dialogfragment.ApplicationNetworkDialog;
import com.telrator.controller.manager.DeviceManager;
import com.telrator.controller.model.webservice.GetProjectResult;
import com.telrator.view.fragment.ApplicationAlertDialog;
import com.telrator.view.fragment.CMPFragment;
import com.telrator.view.fragment.EmergencyCenterFragment;
import com.telrator.view.fragment.EmergencyContactFragment;
import com.telrator.view.fragment.EmergencyProtocolFragment;
import com.telrator.view.fragment.RaiseAlarmDialogFragment;

/**
 * The activity is its own click listener, so a single onClick switch on view id handles every view
 * registered in registerEvent; the alert-dialog callback does nothing here.
 */
public class ProjectDetailsActivity extends BaseActivity implements View.OnClickListener, ApplicationAlertDialog.AlertDialogActionListener {

    private LinearLayout layoutBack;
    private TextView txt_title;
    private LinearLayout linearLayoutCMP;
    private LinearLayout linearlayoutEmergencyCenter;
    private LinearLayout linearlayoutEmergencyContact;
    private LinearLayout linearlayoutEmergencyProtocol;
    private ImageView imageViewRaiseAlarm;
    /**
     * A new Handler is created on each CallFragment call; it posts to the thread that creates it,
     * which here is the main thread, since the calls come from onCreate and onClick.
     */
    private Handler mHandler;
    /**
     * Filled by getDataFromBundle and forwarded unchanged to every tab fragment and the alarm
     * dialog; a missing key leaves these numbers at 0 and the name null.
     */
    private int projectId;
    private int userType;
    private double currentLatitude;
    private double currentLongitude;
    private double project_lat;
    private double project_lng;
    /**
     * Compared with 2.0 in registerEvent to decide whether user type 0 may raise an alarm.
     */
    private double project_distance;
    private String project_name;
    private TextView textviewCMP;
    private TextView textviewEmergencyCenter;
    private TextView textviewEmergencyContact;
    private TextView textviewEmergencyProtocol;
    /**
     * Only tested against null in onCreate, so any value, even an empty string, opens the
     * Emergency Protocol tab first.
     */
    private String redirectFrom;
    private ImageView img_notification;

    /**
     * Static, so all instances of this activity share it and other classes can reach it;
     * registerEvent reads its alert-raised flag to set the alarm button.
     */
    public static GetProjectResult projectResult = new GetProjectResult();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_details_layout);

        getDataFromBundle();
        initializeView();
        registerEvent();
        setFontFace();
        if (redirectFrom != null) {
            handleEmergencyProtocolFragment();
        } else {
            handleCMPFragment();
        }


    }

    /**
     * The redirect key has its own try block, so an exception while reading the first group still
     * lets it be attempted; fields after a failing read keep their defaults.
     */
    private void getDataFromBundle() {
        try {
            projectId = getIntent().getExtras().getInt("PROJECT_ID");
            userType = getIntent().getExtras().getInt("USER_TYPE");
            currentLatitude = getIntent().getExtras().getDouble("LATITUDE");
            currentLongitude = getIntent().getExtras().getDouble("LONGITUDE");
            project_lat = getIntent().getExtras().getDouble("PROJECT_LATITUDE");
            project_lng = getIntent().getExtras().getDouble("PROJECT_LONGITUDE");
            project_distance = getIntent().getExtras().getDouble("PROJECT_DISTANCE");
            project_name = getIntent().getExtras().getString("PROJECT_NAME");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            redirectFrom = getIntent().getExtras().getString("KEY_REDIRECT_FROM");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeView() {
        layoutBack = findViewById(R.id.layoutBack);
        txt_title = findViewById(R.id.txt_title);
        txt_title.setText(project_name);
        linearLayoutCMP = findViewById(R.id.linearLayoutCMP);
        linearlayoutEmergencyCenter = findViewById(R.id.linearlayoutEmergencyCenter);
        linearlayoutEmergencyContact = findViewById(R.id.linearlayoutEmergencyContact);
        linearlayoutEmergencyProtocol = findViewById(R.id.linearlayoutEmergencyProtocol);
        textviewCMP = findViewById(R.id.textviewCMP);
        textviewEmergencyCenter = findViewById(R.id.textviewEmergencyCenter);
        textviewEmergencyContact = findViewById(R.id.textviewEmergencyContact);
        textviewEmergencyProtocol = findViewById(R.id.textviewEmergencyProtocol);
        imageViewRaiseAlarm = findViewById(R.id.imageViewRaiseAlarm);
        img_notification = findViewById(R.id.img_notification);
    }

    private void registerEvent() {
        layoutBack.setOnClickListener(this);
        linearLayoutCMP.setOnClickListener(this);
        linearlayoutEmergencyCenter.setOnClickListener(this);
        linearlayoutEmergencyContact.setOnClickListener(this);
        linearlayoutEmergencyProtocol.setOnClickListener(this);
        imageViewRaiseAlarm.setOnClickListener(this);
        img_notification.setOnClickListener(this);

        // raise alarm btn is disabled when offline, when an alert is already raised,
        // or for user type 0 farther than 2.0 from the project
        if (DeviceManager.isNetworkAvailable()) {
            // Worked case: online with the alert flag at 0, user type 0 at distance 2.5 gets the
            // disabled icon, while distance exactly 2.0, or any other user type, gets the enabled
            // one.
            if (projectResult.getAlertraised() != 1) {
                if (userType == 0 && project_distance > 2.0)  {
                    imageViewRaiseAlarm.setClickable(false);
                    imageViewRaiseAlarm.setEnabled(false);
                    imageViewRaiseAlarm.setImageResource(R.drawable.ic_disable_alert_button);
                } else {
                    imageViewRaiseAlarm.setClickable(true);
                    imageViewRaiseAlarm.setEnabled(true);
                    imageViewRaiseAlarm.setImageResource(R.drawable.ic_alert_button);
                }
            } else {
                imageViewRaiseAlarm.setClickable(false);
                imageViewRaiseAlarm.setEnabled(false);
                imageViewRaiseAlarm.setImageResource(R.drawable.ic_disable_alert_button);
            }
        }else {
            imageViewRaiseAlarm.setClickable(false);
            imageViewRaiseAlarm.setEnabled(false);
            imageViewRaiseAlarm.setImageResource(R.drawable.ic_disable_alert_button);
        }
    }

    /**
     * The font is loaded from assets once per call and applied only to the four tab labels.
     */
    private void setFontFace() {
        // set Font type
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Regular.otf");
        textviewCMP.setTypeface(font);
        textviewEmergencyCenter.setTypeface(font);
        textviewEmergencyContact.setTypeface(font);
        textviewEmergencyProtocol.setTypeface(font);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutBack:
                // Starts the main screen and finishes every activity in this task below it, so
                // back does not return to earlier screens.
                Intent i = new Intent(ProjectDetailsActivity.this, MainActivity.class);
                startActivity(i);
                finishAffinity();

                break;
            case R.id.linearLayoutCMP:
                handleCMPFragment();
                break;
            case R.id.linearlayoutEmergencyCenter:
                handleEmergencyCenterFragment();
                break;
            case R.id.linearlayoutEmergencyContact:
                handleEmergencyContactFragment();
                break;
            case R.id.linearlayoutEmergencyProtocol:
                handleEmergencyProtocolFragment();
                break;
            case R.id.imageViewRaiseAlarm:
                //ON Click of  raise alarm
                if (DeviceManager.isNetworkAvailable()) {
                    handleRaiseAlarm();
                } else {
                    enableNetwork();
                }
                break;
            case R.id.img_notification:
               handleNotification();
                break;

        }
    }

    private void handleNotification() {
        Intent i = new Intent(ProjectDetailsActivity.this, ProjectNotificationActivity.class);
        startActivity(i);
    }

    /**
     * Passes the same fields the tabs get plus the project name, and shows the dialog with the
     * framework fragment manager rather than the support one used for the tabs.
     */
    private void handleRaiseAlarm() {
        // Open raise alert dialog
        RaiseAlarmDialogFragment dialog = RaiseAlarmDialogFragment.getInstance();
        Bundle bundles = new Bundle();
        bundles.putInt("PROJECT_ID", projectId);
        bundles.putInt("USER_TYPE", userType);
        bundles.putDouble("LATITUDE", currentLatitude);
        bundles.putDouble("LONGITUDE", currentLongitude);
        bundles.putDouble("PROJECT_LATITUDE", project_lat);
        bundles.putDouble("PROJECT_LONGITUDE", project_lng);
        bundles.putDouble("PROJECT_DISTANCE", project_distance);
        bundles.putString("PROJECT_NAME", project_name);
        dialog.setArguments(bundles);
        dialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Also called from onCreate as the default tab, not only from clicks.
     */
    private void handleCMPFragment() {
        // Show fragment  when click on CMP
        linearLayoutCMP.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        linearlayoutEmergencyCenter.setBackgroundColor(getResources().getColor(R.color.colorBlackGray));
        linearlayoutEmergencyContact.setBackgroundColor(getResources().getColor(R.color.colorBlackGray));
        linearlayoutEmergencyProtocol.setBackgroundColor(getResources().getColor(R.color.colorBlackGray));
        Fragment cmpFragment = callCMPFragment();
        CallFragment(cmpFragment);
    }

    /**
     * A new fragment is built on every tab switch, so earlier fragment state is not reused; the
     * four builder methods differ only in the fragment class they create.
     */
    private Fragment callCMPFragment() {
        // Pass id and location data to fragment
        Fragment frag = new CMPFragment();
        Bundle bundles = new Bundle();
        bundles.putInt("PROJECT_ID", projectId);
        bundles.putDouble("LATITUDE", currentLatitude);
        bundles.putDouble("LONGITUDE", currentLongitude);
        bundles.putDouble("PROJECT_LATITUDE", project_lat);
        bundles.putDouble("PROJECT_LONGITUDE", project_lng);
        bundles.putDouble("PROJECT_DISTANCE", project_distance);
        bundles.putInt("USER_TYPE", userType);
        frag.setArguments(bundles);
        return frag;
    }

    private void handleEmergencyCenterFragment() {
        // Show fragment  when click on EmergencyCenter
        linearLayoutCMP.setBackgroundColor(getResources().getColor(R.color.colorBlackGray));
        linearlayoutEmergencyCenter.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        linearlayoutEmergencyContact.setBackgroundColor(getResources().getColor(R.color.colorBlackGray));
        linearlayoutEmergencyProtocol.setBackgroundColor(getResources().getColor(R.color.colorBlackGray));
        Fragment emergencyCenterFragment = callEmergencyCenterFragment();
        CallFragment(emergencyCenterFragment);
    }

    private Fragment callEmergencyCenterFragment() {
        // Pass id and location data to fragment
        Fragment frag = new EmergencyCenterFragment();
        Bundle bundles = new Bundle();
        bundles.putInt("PROJECT_ID", projectId);
        bundles.putDouble("LATITUDE", currentLatitude);
        bundles.putDouble("LONGITUDE", currentLongitude);
        bundles.putDouble("PROJECT_LATITUDE", project_lat);
        bundles.putDouble("PROJECT_LONGITUDE", project_lng);
        bundles.putDouble("PROJECT_DISTANCE", project_distance);
        bundles.putInt("USER_TYPE", userType);
        frag.setArguments(bundles);
        return frag;
    }

    private void handleEmergencyContactFragment() {
        // Show fragment  when click on EmergencyContact
        linearLayoutCMP.setBackgroundColor(getResources().getColor(R.color.colorBlackGray));
        linearlayoutEmergencyCenter.setBackgroundColor(getResources().getColor(R.color.colorBlackGray));
        linearlayoutEmergencyContact.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        linearlayoutEmergencyProtocol.setBackgroundColor(getResources().getColor(R.color.colorBlackGray));
        Fragment emergencyContactFragment = callEmergencyContactFragment();
        CallFragment(emergencyContactFragment);
    }

    private Fragment callEmergencyContactFragment() {
        // Pass Id and location data to fragment
        Fragment frag = new EmergencyContactFragment();
        Bundle bundles = new Bundle();
        bundles.putInt("PROJECT_ID", projectId);
        bundles.putDouble("LATITUDE", currentLatitude);
        bundles.putDouble("LONGITUDE", currentLongitude);
        bundles.putDouble("PROJECT_LATITUDE", project_lat);
        bundles.putDouble("PROJECT_LONGITUDE", project_lng);
        bundles.putDouble("PROJECT_DISTANCE", project_distance);
        bundles.putInt("USER_TYPE", userType);
        frag.setArguments(bundles);
        return frag;
    }

    private void handleEmergencyProtocolFragment() {
        // Show fragment  when click on EmergencyProtocolFragment
        linearLayoutCMP.setBackgroundColor(getResources().getColor(R.color.colorBlackGray));
        linearlayoutEmergencyCenter.setBackgroundColor(getResources().getColor(R.color.colorBlackGray));
        linearlayoutEmergencyContact.setBackgroundColor(getResources().getColor(R.color.colorBlackGray));
        linearlayoutEmergencyProtocol.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        Fragment emergencyProtocolFragment = callEmergencyProtocolFragment();
        CallFragment(emergencyProtocolFragment);
    }

    private Fragment callEmergencyProtocolFragment() {
        // Pass id and location data to fragment
        Fragment frag = new EmergencyProtocolFragment();
        Bundle bundles = new Bundle();
        bundles.putInt("PROJECT_ID", projectId);
        bundles.putDouble("LATITUDE", currentLatitude);
        bundles.putDouble("LONGITUDE", currentLongitude);
        bundles.putDouble("PROJECT_LATITUDE", project_lat);
        bundles.putDouble("PROJECT_LONGITUDE", project_lng);
        bundles.putDouble("PROJECT_DISTANCE", project_distance);
        bundles.putInt("USER_TYPE", userType);
        frag.setArguments(bundles);
        return frag;
    }

    /**
     * Posting defers the transaction to a later turn of the message loop, so when called from
     * onCreate the fragment is attached after onCreate returns; replace removes whatever fragment
     * content_frame currently holds.
     */
    private void CallFragment(final Fragment frag) {
        // Replace the content frame with the given fragment
        mHandler = new Handler();
        final Runnable mAddFragmentRunnable = new Runnable() {

            @Override
            public void run() {
                FragmentTransaction ft = getSupportFragmentManager()
                        .beginTransaction();
                ft.replace(R.id.content_frame, frag);
                ft.commit();
            }
        };
        mHandler.post(mAddFragmentRunnable);
    }

    /**
     * Reached only from a raise-alarm tap while no network is available.
     */
    private void enableNetwork() {
        // open pop up for enable network
        ApplicationNetworkDialog appDialog = ApplicationNetworkDialog.getInstance(this);
        appDialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; the main screen is then started and finishAffinity
        // clears the rest of the task, matching the back-layout click.
        super.onBackPressed();
        Intent i = new Intent(ProjectDetailsActivity.this, MainActivity.class);
        startActivity(i);
        finishAffinity();
    }

    /**
     * No action is taken for this screen's alert dialogs.
     */
    @Override
    public void onPositiveButtonClick(int requestCode) {

    }
}
