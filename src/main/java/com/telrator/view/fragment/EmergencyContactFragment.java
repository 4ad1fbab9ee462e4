/*
 * Shows the emergency contacts stored for one project and keeps them in step with the server.
 * onCreateView reads the project id and current coordinates from the arguments and draws whatever
 * contacts the local database holds for that project. It then either sends a contact request
 * through NetworkCallManager, with this fragment as the listener, or, with no network, shows
 * ApplicationNetworkDialog. A "200" reply replaces the project's stored contacts, and the list is
 * rebuilt from the database, so the list is only ever drawn from database rows. Pull-to-refresh
 * repeats the request, and row buttons open the dialer, SMS, mail or an image view.
 */
package com.telrator.view.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.error.VolleyError;
import com.telrator.R;
import com.telrator.controller.adapter.EmergencyContactAdapter;
import com.telrator.controller.callbacks.OnEmergencyContactListener;
import com.telrator.controller.dialogfragment.ApplicationNetworkDialog;
import com.telrator.controller.exception.SmartSaftyAlertException;
import com.telrator.controller.helper.SharePreference;
import com.telrator.controller.manager.DBManager;
import com.telrator.controller.manager.DeviceManager;
import com.telrator.controller.manager.NetworkCallManager;
import com.telrator.controller.manager.ParseManager;
import com.telrator.controller.model.EmergencyContact;
import com.telrator.controller.model.webservice.EmergencyContactDetailsRequest;
import com.telrator.controller.model.webservice.EmergencyContactDetailsRespone;
import com.telrator.controller.model.webservice.EmergencyContactResult;
import com.telrator.controller.util.AppUtil;
import com.telrator.controller.util.UiUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This screen shows the list of emergency contact available for selected
 * project.It also provides the option of contacting the desired
 * user.
 */
public class EmergencyContactFragment extends Fragment implements OnEmergencyContactListener {
    private RecyclerView recyclerviewEmergencyContact;
    private View rootView;
    private ArrayList<EmergencyContact> contactListDatas = new ArrayList<>();
    /**
     * Set in initializeDataMembers, which must run before any request is sent.
     */
    private NetworkCallManager networkCallManager;
    private Dialog dialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shown in place of the list when the database holds no contacts for projectId; it is also the
     * only view given the custom font.
     */
    private TextView textViewNoListFound;
    /**
     * Read from the fragment arguments. A missing key leaves 0 because Bundle.getInt defaults to
     * zero, so a screen opened without arguments queries project 0.
     */
    private int projectId, userType;
    /**
     * Coordinates from the arguments, 0.0 when absent; only currentLatitude and currentLongitude
     * go into the request.
     */
    private double currentLatitude, currentLongitude, project_lat, project_lng, project_distance;

    public EmergencyContactFragment() {

    }

    /**
     * The order matters: arguments are read before anything uses projectId, the network manager
     * exists before a request can be sent, and views are looked up before setTypeFace and
     * getDataFromDB touch them. Cached contacts are drawn first, so the list is filled while the
     * request is pending or when offline.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.emergency_contact_fragment, container, false);

        handleDataFromBundle();

        initializeDataMembers();

        initialize(rootView);
        setTypeFace();
        registerEvent();
        getDataFromDB();

        if (DeviceManager.isNetworkAvailable()) {

            getEmergencyContactDetails();
        } else {

            enableNetwork();
        }



        return rootView;
    }

    /**
     * Reached only when no network is available; no request is made at creation in that case, so
     * the screen shows the cached contacts alone.
     */
    private void enableNetwork() {

        ApplicationNetworkDialog applicationNetworkDialog = ApplicationNetworkDialog.getInstance(getActivity());

        applicationNetworkDialog.show(getFragmentManager(), "dialog");
    }

    private void initializeDataMembers() {

        // Passes this fragment, which implements OnEmergencyContactListener, as the listener
        // argument.
        networkCallManager = NetworkCallManager.getInstance(getActivity(), this);
    }

    /**
     * Builds the request body from the fixed version strings "1.0", the platform "android", the
     * project id, the stored user's id and the current coordinates from the arguments.
     */
    private EmergencyContactDetailsRequest getEmergencyContactRequest() {

        EmergencyContactDetailsRequest emergencyContactDetailsRequest = new EmergencyContactDetailsRequest();
        emergencyContactDetailsRequest.setApi_app_version("1.0");
        emergencyContactDetailsRequest.setBuild_app_version("1.0");
        emergencyContactDetailsRequest.setPlatform("android");
        emergencyContactDetailsRequest.setProject_id(projectId);
        // The user id is read from SharePreference on each call, so a refresh uses whichever user
        // is stored at that moment.
        emergencyContactDetailsRequest.setUser_id(SharePreference.getUserInfo(getActivity()).getUserId());

        emergencyContactDetailsRequest.setLat(currentLatitude);
        emergencyContactDetailsRequest.setLng(currentLongitude);

        return emergencyContactDetailsRequest;
    }

    /**
     * Converts the request to JSON and hands it to NetworkCallManager. If ParseManager throws, the
     * exception is only logged and jsonObject is still passed on as null.
     */
    private void getEmergencyContactDetails() {

        EmergencyContactDetailsRequest emergencyContactDetailsRequest = getEmergencyContactRequest();

        JSONObject jsonObject = null;
        try {

            jsonObject = ParseManager.prepareJsonRequest(emergencyContactDetailsRequest);

        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }

        networkCallManager.getEmergencyContactDetails(getActivity(), jsonObject);
    }

    /**
     * Copies the project id, coordinates, distance and user type out of the arguments. A null
     * bundle skips all of it, and any exception while reading is only logged, so the fields keep
     * their default values.
     */
    private void handleDataFromBundle() {

        Bundle bundle = this.getArguments();
        if (bundle!=null){

            try {
                projectId= bundle.getInt("PROJECT_ID");
                currentLatitude=bundle.getDouble("LATITUDE");
                currentLongitude= bundle.getDouble("LONGITUDE");
                project_lat=bundle.getDouble("PROJECT_LATITUDE");
                project_lng=bundle.getDouble("PROJECT_LONGITUDE");
                project_distance=bundle.getDouble("PROJECT_DISTANCE");
                userType = bundle.getInt("USER_TYPE");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Looks up the three views this fragment uses and wires pull-to-refresh to a new request.
     */
    private void initialize(View view) {
        recyclerviewEmergencyContact = view.findViewById(R.id.recyclerviewEmergencyContact);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        textViewNoListFound = view.findViewById(R.id.textViewNoListFound);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once rather than when the reply arrives, so it never
                // waits on the request.
                swipeRefreshLayout.setRefreshing(false);
                getEmergencyContactDetails();
            }
        });
    }

    private void setTypeFace() {

        // The font is loaded from assets on each view creation, and only the no-list text uses it.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Regular.otf");
        textViewNoListFound.setTypeface(face);
    }

    /**
     * Only response_code "200" changes anything; any other code leaves the stored and displayed
     * contacts as they are. This project's contacts are cleared before inserting, so contacts
     * dropped by the server disappear while other projects keep theirs.
     */
    @Override
    public void onSuccessEmergencyContact(String response) throws JSONException {
        EmergencyContactDetailsRespone emergencyContactDetailsRespone = null;
        try {

            // A SmartSaftyAlertException from parsing is only logged below, leaving the list and
            // the stored rows as they were.
            emergencyContactDetailsRespone = (EmergencyContactDetailsRespone) ParseManager.prepareWebServiceResponseObject(EmergencyContactDetailsRespone.class, response);
            if (emergencyContactDetailsRespone.getResponse_code().equals("200")) {
                // request successfully processed
                // - replace the stored emergency contacts in
                // database

                ArrayList<EmergencyContactResult> emList = emergencyContactDetailsRespone.getResult();


                // deleting this project's previous emergency contact records


                DBManager.deleteAllEmergencyContact(projectId);
                // An empty result skips the insert, leaving no rows for projectId so the next read
                // shows the "no list" text.
                if(emList.size()>0){

                    DBManager.insertIntoEmergencyContactsTable(emList);
                }
                // The list is redrawn from the database rather than from emList, so the screen
                // shows exactly what was stored for projectId.
                getDataFromDB();


            }

        } catch (SmartSaftyAlertException e) {

            e.printStackTrace();
        }
    }

    /**
     * Reads projectId's contacts and switches between the list and the no-list text. A null result
     * changes neither view, and a database exception is only logged, so whatever was shown before
     * stays.
     */
    private void getDataFromDB() {

        try {

            ArrayList<EmergencyContactResult> emList=DBManager.getEmergencyContacts(projectId);
            if(emList!= null){
                if(emList.size() > 0){

                    textViewNoListFound.setVisibility(View.GONE);
                    recyclerviewEmergencyContact.setVisibility(View.VISIBLE);
                    // Each non-empty read builds a fresh adapter. For example, a refresh that
                    // stores 3 contacts replaces the adapter that held the earlier rows.
                    setAdapter(emList);

                }else {

                    recyclerviewEmergencyContact.setVisibility(View.GONE);
                    textViewNoListFound.setVisibility(View.VISIBLE);
                }
            }

        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }


    }

    /**
     * Installs a new adapter, layout manager and animator on every call, replacing the previous
     * ones. Taps inside the rows go to ContactClickListener.
     */
    private void setAdapter(ArrayList<EmergencyContactResult> emlist) {
        EmergencyContactAdapter emergencyContactAdapter = new EmergencyContactAdapter(getContext(), emlist, new ContactClickListener());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerviewEmergencyContact.setLayoutManager(layoutManager);
        recyclerviewEmergencyContact.setItemAnimator(new DefaultItemAnimator());
        recyclerviewEmergencyContact.setAdapter(emergencyContactAdapter);
    }

    /**
     * Left empty, so a failed request keeps the cached contacts on screen and shows no message.
     */
    @Override
    public void onErrorEmergencyContact(VolleyError error) {

    }

    private void registerEvent() {
    }

    /**
     * Forwards the adapter's row actions. Call and SMS taps go to the methods below, mail goes to
     * AppUtil.sendMail, and image taps go to UiUtil.showAttachedImage with
     * R.drawable.default_prof.
     */
    private class ContactClickListener implements EmergencyContactAdapter.EmergencyContactListener {

        @Override
        public void onItemSmsClick(String mobileNo) {
            smsSendMessage(mobileNo);
        }

        @Override
        public void onItemContactClick(String mobileNo) {
            dialNumber(mobileNo);

        }

        @Override
        public void onItemMailClick(String email) {
            AppUtil.sendMail(email, getActivity());
        }

        @Override
        public void onImageClick(String imageUrl) {
            UiUtil.showAttachedImage(getActivity(), imageUrl, R.drawable.default_prof);
        }
    }

    /**
     * Opens the dialer with the number filled in, without placing the call. A "+" is added only
     * when the number contains none anywhere, so "15550100" becomes "tel: +15550100" while
     * "+15550100" is kept as it is. If no app handles ACTION_DIAL, nothing happens.
     */
    public void dialNumber(String phoneNumber) {
        String completePhoneNumber;
        // handling number
        if (phoneNumber.contains("+"))
            completePhoneNumber = phoneNumber;
        else
            completePhoneNumber = "+" + phoneNumber;
        String uri = String.format("tel: %s", completePhoneNumber);
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(uri));
        if (intent.resolveActivity(getActivity().getPackageManager()) != null)
            startActivity(intent);
    }

    /**
     * This method will perform message send operation to specified phone number
     *
     * @param phoneNumber Phone Number
     */
    public void smsSendMessage(String phoneNumber) {
        // Uses the same "+" rule as dialNumber; for example, "15550100" gives "smsto: +15550100".
        String completePhoneNumber;
        // handling number
        if (phoneNumber.contains("+"))
            completePhoneNumber = phoneNumber;
        else
            completePhoneNumber = "+" + phoneNumber;
        String uri = String.format("smsto: %s", completePhoneNumber);
        // ACTION_SENDTO with an smsto URI opens a messaging app addressed to the number; nothing
        // is sent unless the user sends it there.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(uri));
        // Skipped silently when no app can take the intent.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null)
            startActivity(intent);
    }

    /**
     * Left empty; this fragment acts on replies only in onSuccessEmergencyContact.
     */
    @Override
    public void onSuccessNetworkCall(String tag, String response) throws JSONException {

    }

    @Override
    public void onErrorNetworkCall(VolleyError error) {

    }
}
