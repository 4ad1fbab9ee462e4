/*
 * Asks the user to confirm raising an alarm for the project named in the arguments, and on Yes
 * opens EmergencyTypeActivity with the project and location details. onCreateView copies the
 * argument values into fields before setting up the views, because initializeViews writes the
 * project name into its label. Yes first checks the network. When offline, it shows
 * ApplicationNetworkDialog through the host's support fragment manager and this dialog stays open;
 * when online, it starts the activity and dismisses itself. No and the back key both just dismiss
 * the dialog.
 */
package com.telrator.view.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telrator.R;
import com.telrator.controller.dialogfragment.ApplicationNetworkDialog;
import com.telrator.controller.manager.DeviceManager;
import com.telrator.view.activity.EmergencyTypeActivity;

public class RaiseAlarmDialogFragment extends DialogFragment implements View.OnClickListener {
    private TextView textViewYes;
    private TextView textViewNo;
    private TextView textViewRaiseAlarm;
    private TextView textViewDoYouWantto;
    private TextView textViewProjectTitle;
    private TextView textViewProject;
    private LinearLayout linearLayoutYes, linearLayoutNo;
    /**
     * Read from the arguments and zero when a key is absent. These values are copied into the
     * extras of the EmergencyTypeActivity intent.
     */
    private int projectId;
    private int userType;
    /**
     * The current position from the arguments, sent on as "LATITUDE" and "LONGITUDE".
     */
    private double currentLatitude;
    private double currentLongitude;
    private double project_lat, project_lng;
    private double project_distance;
    /**
     * Shown in textViewProject and passed on as "PROJECT_NAME"; it is null when the key is
     * missing.
     */
    private String project_name;
    /**
     * The host activity kept from onAttach, typed as FragmentActivity so that its support fragment
     * manager can show the network dialog.
     */
    private FragmentActivity myContext;

    /**
     * Creates the dialog with no arguments; these must be set by the caller. Without them, every
     * field keeps its default of zero or null.
     */
    public static RaiseAlarmDialogFragment getInstance() {
        RaiseAlarmDialogFragment raiseAlarmDialogFragment = new RaiseAlarmDialogFragment();
        return raiseAlarmDialogFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new key listener is set on each resume, replacing the previous one.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Acting on ACTION_UP alone dismisses once per back press rather than on both down
                // and up. Returning false leaves the event unconsumed, so the dialog's own back
                // handling also runs.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    handleCancel();
                }
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set once the dialog's window exists in onStart: the width fills the screen and the
        // height wraps the content.
        getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, // Setting Dialog Width
                LinearLayout.LayoutParams.WRAP_CONTENT); // Setting Dialog Height
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onAttach(Activity activity) {
        // The cast throws if the host is not a FragmentActivity, so this dialog can only be
        // attached to one.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content view is set, which
        // the framework does after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.fragment_raise_alarm, container, false);

        // Handle data from bundle
        handleDataFromBundle();

        // Register Other Components
        initializeViews(rootView);

        // Setting Type Face
        setTypeFace();

        // Register Events
        registerEvent();

        return rootView;
    }

    private void registerEvent() {
        linearLayoutYes.setOnClickListener(this);
        linearLayoutNo.setOnClickListener(this);
    }

    // Get Bundle data
    private void handleDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // Missing keys do not throw: getInt and getDouble return 0 and getString returns
                // null. The catch only guards against other failures.
                projectId = bundle.getInt("PROJECT_ID");
                userType = bundle.getInt("USER_TYPE");
                currentLatitude = bundle.getDouble("LATITUDE");
                currentLongitude = bundle.getDouble("LONGITUDE");
                project_lat = bundle.getDouble("PROJECT_LATITUDE");
                project_lng = bundle.getDouble("PROJECT_LONGITUDE");
                project_distance = bundle.getDouble("PROJECT_DISTANCE");
                project_name = bundle.getString("PROJECT_NAME");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Setting Type Face
    private void setTypeFace() {
        // Loads the fonts from assets through the host activity. Medium-bold styles the buttons,
        // the question and the project title; bold styles the heading and the project name.
        Typeface myriadRegularTypeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Regular.otf");
        Typeface myriadMediumBoldTypeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Medium-Bold.otf");
        Typeface myriadBoldTypeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Bold.otf");

        textViewYes.setTypeface(myriadMediumBoldTypeFace);
        textViewNo.setTypeface(myriadMediumBoldTypeFace);
        textViewDoYouWantto.setTypeface(myriadMediumBoldTypeFace);
        textViewRaiseAlarm.setTypeface(myriadBoldTypeFace);
        textViewProject.setTypeface(myriadBoldTypeFace);
        textViewProjectTitle.setTypeface(myriadMediumBoldTypeFace);
    }

    // Register View Components
    private void initializeViews(View rootView) {
        textViewYes = rootView.findViewById(R.id.textViewYes);
        textViewNo = rootView.findViewById(R.id.textViewNo);
        textViewRaiseAlarm = rootView.findViewById(R.id.textViewRaiseAlarm);
        textViewDoYouWantto = rootView.findViewById(R.id.textViewDoYouWantRaiseAlarm);
        textViewProjectTitle = rootView.findViewById(R.id.textViewProjectTitle);
        textViewProject = rootView.findViewById(R.id.textViewProject);
        linearLayoutYes = rootView.findViewById(R.id.linearLayoutYes);
        linearLayoutNo = rootView.findViewById(R.id.linearLayoutNo);
        // project_name was filled by handleDataFromBundle earlier in onCreateView. A missing key
        // gives null, which TextView shows as an empty label.
        textViewProject.setText(project_name);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayoutYes:
                // When offline, the Yes tap only opens the network dialog and this one stays up,
                // so the user can tap Yes again after reconnecting.
                if (!DeviceManager.isNetworkAvailable()) {
                    enableNetwork();
                } else {
                    handleYes();
                }
                break;

            case R.id.linearLayoutNo:
                handleCancel();
                break;

            default:
                break;
        }
    }

    //Handle Yes Button Click
    private void handleYes() {
        // The five extras carry the project id, name and user type, plus the current latitude and
        // longitude as doubles.
        Intent intent = new Intent(getActivity(), EmergencyTypeActivity.class);
        intent.putExtra("PROJECT_ID", projectId);
        intent.putExtra("PROJECT_NAME", project_name);
        intent.putExtra("USER_TYPE", userType);
        intent.putExtra("LATITUDE", currentLatitude);
        intent.putExtra("LONGITUDE", currentLongitude);
        // Started from the host activity, so request code 1001 is delivered to the activity's
        // onActivityResult, not to this dialog. Dismissing afterwards ensures the dialog is gone
        // when that screen returns.
        getActivity().startActivityForResult(intent, 1001);
        dismiss();
    }

    // Enable Network Dialog
    private void enableNetwork() {
        // The network dialog is built with the activity and shown under the tag "dialog" through
        // the support manager kept in onAttach.
        ApplicationNetworkDialog dialog = ApplicationNetworkDialog.getInstance(getActivity());
        dialog.show(myContext.getSupportFragmentManager(), "dialog");
    }

    // Dismiss Dialog
    private void handleCancel() {
        // Reached from both the No button and the back key.
        dismiss();
    }

    public void show(FragmentManager manager, String tag) {

    }
}
