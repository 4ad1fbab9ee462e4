/*
 * Shows four tabs of nearby hospitals, clinics, fire stations and police stations for one project,
 * each tab being a child fragment that gets its list through arguments. The lists are first read
 * from the local database by projectId and the hospital tab opens. When the device is online, a
 * request with the user, the project and the current position goes out through NetworkCallManager.
 * Its reply arrives in onSuccessResponse, replaces the four in-memory lists and rewrites the
 * project's cached rows. The lists are shared fields: a tab shows what they hold when it is
 * tapped, so server data appears only in tabs opened after the reply.
 */
package com.telrator.view.fragment;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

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
import com.telrator.controller.model.webservice.ClinicData;
import com.telrator.controller.model.webservice.EmergencyCenterRequest;
import com.telrator.controller.model.webservice.EmergencyCenterResponse;
import com.telrator.controller.model.webservice.EmergencyCenterResult;
import com.telrator.controller.model.webservice.FireStationData;
import com.telrator.controller.model.webservice.HospitalData;
import com.telrator.controller.model.webservice.PoliceStationData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyCenterFragment extends Fragment implements View.OnClickListener, OnCallbackListener {

    private ViewPager viewpagerCmp;
    private Dialog dialog;
    private LinearLayout linearLayoutHospital, linearLayoutClinic, linearLayoutFirestation, linearLayoutPoliceStation;
    private TextView textViewHospital, textViewClinic, textViewWorkFireStation, textViewPoliceStation;
    /**
     * Marker views under the four tab rows; each handle method makes exactly one of them visible.
     */
    private View hospitalView, clinicView, firestationView, policestationView;
    private View rootView;
    private NetworkCallManager networkCallManager;
    /**
     * Device position taken from the arguments; it is sent as lat and lng in the request.
     */
    private double currentLatitude, currentLongitude;
    private double project_lat, project_lng, project_distance;
    /**
     * projectId keys every cache read and delete and the request; userType is only stored with the
     * inserted rows.
     */
    private int projectId, userType;
    /**
     * Replaced with a new Handler on each CallFragment call.
     */
    private Handler mHandler;
    /**
     * Start empty, so a tab tapped before any load gets an empty list. Later loads replace the
     * whole list reference rather than adding to it.
     */
    ArrayList<ClinicData> clinicDataArrayList = new ArrayList<>();
    ArrayList<HospitalData> hospitalDataArrayList = new ArrayList<>();
    ArrayList<FireStationData> fireStationDataArrayList = new ArrayList<>();
    ArrayList<PoliceStationData> policeStationDataArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the returned view is attached by the host's fragment
        // manager.
        rootView = inflater.inflate(R.layout.emergency_center_fragment_layout, container, false);
        // The arguments must be read first so that projectId is set before the cache read, and the
        // views must be bound before registerEvent and setTypeFace use them.
        getDataFromBundle();
        initializeDataMembers();
        initialize(rootView);
        registerEvent();
        setTypeFace();
        // Show cached data first, then refresh from the server when online
        getEmergencyCenterDataFromDB();
        // When online, the server reply arrives later through onSuccessResponse, since this
        // fragment was passed as the callback in initializeDataMembers.
        if (DeviceManager.isNetworkAvailable()) {
            // The reply comes back asynchronously to onSuccessResponse or onErrorResponse.
            getEmergencyCenterDetails();
        } else {
            // Offline, a dialog is shown, and the tabs keep showing whatever the cache holds.
            enableNetwork();
            getEmergencyCenterDataFromDB();
        }

        return rootView;
    }

    private void enableNetwork() {
        ApplicationNetworkDialog dialog = ApplicationNetworkDialog.getInstance(getActivity());
        dialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Bundle getters return 0 or 0.0 for missing keys, so a missing PROJECT_ID makes projectId 0
     * and the cache is then read with "0". With null arguments every field stays at its default of
     * 0.
     */
    private void getDataFromBundle() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            try {
                projectId = arguments.getInt("PROJECT_ID");
                currentLatitude = arguments.getDouble("LATITUDE");
                currentLongitude = arguments.getDouble("LONGITUDE");
                project_lat = arguments.getDouble("PROJECT_LATITUDE");
                project_lng = arguments.getDouble("PROJECT_LONGITUDE");
                project_distance = arguments.getDouble("PROJECT_DISTANCE");
                userType = arguments.getInt("USER_TYPE");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initializeDataMembers() {
        // This fragment is the callback, which is how server replies reach onSuccessResponse.
        networkCallManager = NetworkCallManager.getInstance(getActivity(), this);
    }

    private void initialize(View rootView) {
        linearLayoutHospital = rootView.findViewById(R.id.linearLayoutHospital);
        linearLayoutClinic = rootView.findViewById(R.id.linearLayoutClinic);
        linearLayoutFirestation = rootView.findViewById(R.id.linearLayoutFirestation);
        linearLayoutPoliceStation = rootView.findViewById(R.id.linearLayoutPoliceStation);
        textViewHospital = rootView.findViewById(R.id.textViewHospital);
        textViewClinic = rootView.findViewById(R.id.textViewClinic);
        textViewWorkFireStation = rootView.findViewById(R.id.textViewWorkFireStation);
        textViewPoliceStation = rootView.findViewById(R.id.textViewPoliceStation);
        hospitalView = rootView.findViewById(R.id.hospitalView);
        clinicView = rootView.findViewById(R.id.clinicView);
        firestationView = rootView.findViewById(R.id.firestationiew);
        policestationView = rootView.findViewById(R.id.policestationView);
    }

    private void registerEvent() {
        linearLayoutHospital.setOnClickListener(this);
        linearLayoutClinic.setOnClickListener(this);
        linearLayoutFirestation.setOnClickListener(this);
        linearLayoutPoliceStation.setOnClickListener(this);
    }

    private void setTypeFace() {
        Typeface mediumBoldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Medium-Bold.otf");
        textViewHospital.setTypeface(mediumBoldTypeface);
        textViewClinic.setTypeface(mediumBoldTypeface);
        textViewWorkFireStation.setTypeface(mediumBoldTypeface);
        textViewPoliceStation.setTypeface(mediumBoldTypeface);
    }

    @Override
    public void onClick(View v) {
        // Each row passes the list that its field holds at the moment of the tap, whether that
        // came from the cache or from the server.
        switch (v.getId()) {
            case R.id.linearLayoutHospital:
                handleHospitalFragment(hospitalDataArrayList);
                break;
            case R.id.linearLayoutClinic:
                handleClinicFragment(clinicDataArrayList);
                break;
            case R.id.linearLayoutFirestation:
                handleFirestationFragment(fireStationDataArrayList);
                break;
            case R.id.linearLayoutPoliceStation:
                handlePoliceStationFragment(policeStationDataArrayList);
                break;
        }
    }

    /**
     * The four handle methods follow one pattern: show the chosen marker, hide the other three,
     * colour the chosen label colorWhite and the rest colorText_Items, then put the tab's fragment
     * in place. Adding a tab means changing all four.
     */
    private void handleHospitalFragment(ArrayList<HospitalData> hospitalDataArrayList) {
        hospitalView.setVisibility(View.VISIBLE);
        clinicView.setVisibility(View.GONE);
        firestationView.setVisibility(View.GONE);
        policestationView.setVisibility(View.GONE);

        textViewHospital.setTextColor(getResources().getColor(R.color.colorWhite));
        textViewClinic.setTextColor(getResources().getColor(R.color.colorText_Items));
        textViewWorkFireStation.setTextColor(getResources().getColor(R.color.colorText_Items));
        textViewPoliceStation.setTextColor(getResources().getColor(R.color.colorText_Items));
        Fragment fragment = callHospitalFragment(hospitalDataArrayList);
        CallFragment(fragment);
    }

    /**
     * The list travels only in the arguments under this key, so the receiving fragment gets a
     * snapshot of the list as it is at this moment.
     */
    private Fragment callHospitalFragment(ArrayList<HospitalData> hospitalDataArrayList) {
        Fragment fragment = new HospitalFragment();
        Bundle bundle = new Bundle();
        // ArrayList is Serializable, so it can be put into the Bundle as is; its elements must
        // also be serializable when the Bundle is written out, for example when state is saved.
        bundle.putSerializable("HOSPITAL_DATA", hospitalDataArrayList);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void handleClinicFragment(ArrayList<ClinicData> clinicDataArrayList) {
        hospitalView.setVisibility(View.GONE);
        clinicView.setVisibility(View.VISIBLE);
        firestationView.setVisibility(View.GONE);
        policestationView.setVisibility(View.GONE);

        textViewHospital.setTextColor(getResources().getColor(R.color.colorText_Items));
        textViewClinic.setTextColor(getResources().getColor(R.color.colorWhite));
        textViewWorkFireStation.setTextColor(getResources().getColor(R.color.colorText_Items));
        textViewPoliceStation.setTextColor(getResources().getColor(R.color.colorText_Items));
        Fragment fragment = callClinicFragment(clinicDataArrayList);
        CallFragment(fragment);
    }

    private Fragment callClinicFragment(ArrayList<ClinicData> clinicDataArrayList) {
        Fragment fragment = new ClinicFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CLINIC_DATA", clinicDataArrayList);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void handleFirestationFragment(ArrayList<FireStationData> fireStationDataArrayList) {
        hospitalView.setVisibility(View.GONE);
        clinicView.setVisibility(View.GONE);
        firestationView.setVisibility(View.VISIBLE);
        policestationView.setVisibility(View.GONE);

        textViewHospital.setTextColor(getResources().getColor(R.color.colorText_Items));
        textViewClinic.setTextColor(getResources().getColor(R.color.colorText_Items));
        textViewWorkFireStation.setTextColor(getResources().getColor(R.color.colorWhite));
        textViewPoliceStation.setTextColor(getResources().getColor(R.color.colorText_Items));
        Fragment fragment = callFireStationFragment(fireStationDataArrayList);
        CallFragment(fragment);

    }

    private Fragment callFireStationFragment(ArrayList<FireStationData> fireStationDataArrayList) {
        Fragment fragment = new FireStationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("FIRE_STATION_DATA", fireStationDataArrayList);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void handlePoliceStationFragment(ArrayList<PoliceStationData> policeStationDataArrayList) {
        hospitalView.setVisibility(View.GONE);
        clinicView.setVisibility(View.GONE);
        firestationView.setVisibility(View.GONE);
        policestationView.setVisibility(View.VISIBLE);

        textViewHospital.setTextColor(getResources().getColor(R.color.colorText_Items));
        textViewClinic.setTextColor(getResources().getColor(R.color.colorText_Items));
        textViewWorkFireStation.setTextColor(getResources().getColor(R.color.colorText_Items));
        textViewPoliceStation.setTextColor(getResources().getColor(R.color.colorWhite));
        Fragment fragment = callPoliceStationFragment(policeStationDataArrayList);
        CallFragment(fragment);
    }

    private Fragment callPoliceStationFragment(ArrayList<PoliceStationData> policeStationDataArrayList) {
        Fragment fragment = new PoliceStationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("POLICE_STATION_DATA", policeStationDataArrayList);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The transaction is posted rather than run at once because the first call comes from
     * onCreateView. At that point rootView, which holds container_emergencycenter, is not yet
     * attached to the host's hierarchy. Posting defers the transaction to a later pass of the
     * current thread's looper. Each call creates a fresh Handler. The tab fragments are this
     * fragment's children, since their container lies in its view.
     */
    private void CallFragment(final Fragment fragment) {
        // Handler() binds to the calling thread's looper, which here is the main thread, because
        // it is called from onCreateView and from click handling.
        mHandler = new Handler();
        Runnable target = new Runnable() {
            @Override
            public void run() {
                // getChildFragmentManager is read when the runnable runs, so this fragment must
                // still be attached at that point.
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.container_emergencycenter, fragment);
                transaction.commit();
            }
        };
        mHandler.post(target);
    }

    private void getEmergencyCenterDetails() {
        // If preparing the request throws, the exception is only printed and the call below still
        // runs with requestJSON left null.
        JSONObject requestJSON = null;
        EmergencyCenterRequest emergencyCenterRequest = getEmergencyCenterRequest();
        try {
            requestJSON = ParseManager.prepareJsonRequest(emergencyCenterRequest);
        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }
        // The base URL and the endpoint path are passed separately; the reply is delivered through
        // the callback set in initializeDataMembers.
        networkCallManager.getResponseFromVolleyRequest(getActivity(), requestJSON, "https://app.company.example", "/index.php/api/emeregencycenterdetail");
    }

    /**
     * Fields are filled only when a saved user exists; otherwise an empty request object is
     * returned and sent as it is.
     */
    private EmergencyCenterRequest getEmergencyCenterRequest() {
        EmergencyCenterRequest emergencyCenterRequest = new EmergencyCenterRequest();
        UserDetails userInfo = SharePreference.getUserInfo(getActivity());
        if (null != userInfo) {
            // Both version fields and the platform are fixed strings, sent the same on every
            // request.
            emergencyCenterRequest.setApi_app_version("1.0");
            emergencyCenterRequest.setBuild_app_version("1.0");
            emergencyCenterRequest.setPlatform("android");
            emergencyCenterRequest.setUser_id(userInfo.getUserId());
            emergencyCenterRequest.setProject_id(projectId);
            // The device position is sent here, not the project's coordinates.
            emergencyCenterRequest.setLat(currentLatitude);
            emergencyCenterRequest.setLng(currentLongitude);
        }
        return emergencyCenterRequest;
    }

    @Override
    public void onSuccessResponse(String jsonResponse) throws JSONException {

        Log.e("CENTER_RESPONSE", "1>>>>>" + jsonResponse);
        try {
            EmergencyCenterResponse emergencyCenterResponse = (EmergencyCenterResponse) ParseManager.prepareWebServiceResponseObject(EmergencyCenterResponse.class, jsonResponse);
            // Only the string "200" is taken as success; any other code leaves the lists and the
            // cache unchanged.
            if (emergencyCenterResponse.getResponse_code().equals("200")) {
                EmergencyCenterResult emergencyCenterResult = emergencyCenterResponse.getResult();
                // The tab already on screen keeps its earlier snapshot, because its fragment got
                // the list through arguments; the new lists are used only at the next tab tap.
                hospitalDataArrayList = emergencyCenterResult.getHospital();
                clinicDataArrayList = emergencyCenterResult.getClinic();
                fireStationDataArrayList = emergencyCenterResult.getFire_station();
                policeStationDataArrayList = emergencyCenterResult.getPolice_station();
                // The same lists assigned above are written to the cache under projectId.
                setInDB(emergencyCenterResult.getClinic(), emergencyCenterResult.getHospital(), emergencyCenterResult.getFire_station(), emergencyCenterResult.getPolice_station());
            }

        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }
    }

    /**
     * This project's rows in all four tables are cleared before any insert, so the cache holds only
     * its latest result, tagged with projectId and userType. An exception skips every remaining
     * step, so rows already cleared can stay missing until the next successful response.
     */
    private void setInDB(ArrayList<ClinicData> clinicData, ArrayList<HospitalData> hospitalData, ArrayList<FireStationData> fireStationData, ArrayList<PoliceStationData> policeStationData) {
        try {

            DBManager.deleteAllHospitalData(projectId);
            DBManager.deleteAllClinicData(projectId);
            DBManager.deleteAllFireStationData(projectId);
            DBManager.deleteAllPoliceStationData(projectId);
            DBManager.insertEmergencyCenterClinicData(clinicData, projectId, userType);
            DBManager.insertEmergencyCenterHospitalData(hospitalData, projectId, userType);
            DBManager.insertEmergencyCenterFireStationData(fireStationData, projectId, userType);
            DBManager.insertEmergencyCenterPoliceStationData(policeStationData, projectId, userType);

        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * projectId is passed as a string, for example 42 becomes "42". If a read throws, the lists
     * read before it keep their new values, the rest keep their old ones, and the hospital tab is
     * not opened.
     */
    private void getEmergencyCenterDataFromDB() {
        try {
            hospitalDataArrayList = DBManager.getEmergencyCenterHospitalData(String.valueOf(projectId));
            clinicDataArrayList = DBManager.getEmergencyCenterClinicData(String.valueOf(projectId));
            fireStationDataArrayList = DBManager.getEmergencyCenterFireStationData(String.valueOf(projectId));
            policeStationDataArrayList = DBManager.getEmergencyCenterPoliceStationData(String.valueOf(projectId));
            // Hospital is the default tab; the transaction is posted and runs later, after
            // onCreateView has returned.
            handleHospitalFragment(hospitalDataArrayList);
        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }
    }

    /**
     * No work is done here; results are handled in onSuccessResponse.
     */
    @Override
    public void onSuccessNetworkCall(String jsonRequest, String networkCallApiName) throws JSONException {
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (null != getActivity() && isAdded()) {
        }
    }

    @Override
    public void onErrorNetworkCall(VolleyError volleyError) {

    }
}
