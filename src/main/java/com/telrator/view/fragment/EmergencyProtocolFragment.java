/*
 * Shows one project's emergency protocol steps and recommended clinics in two lists, cached in the
 * local database and refreshed from the server. onCreateView reads the project id and coordinates
 * from the arguments and draws the cached rows. With a network, it posts a request to the app's
 * Volley queue, and a "200" reply with any rows is stored and then drawn directly. Without a
 * network, it shows ApplicationNetworkDialog and reads the cached rows again. Clinic rows can open
 * the dialer or a Google Maps location.
 */
package com.telrator.view.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.ParseError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.telrator.R;
import com.telrator.controller.adapter.EmergencyProtocolAdapter;
import com.telrator.controller.adapter.RecommendedClinicAdapter;
import com.telrator.controller.dialogfragment.ApplicationNetworkDialog;
import com.telrator.controller.exception.SmartSaftyAlertException;
import com.telrator.controller.helper.SharePreference;
import com.telrator.controller.helper.VolleyErrorHandler;
import com.telrator.controller.manager.DBManager;
import com.telrator.controller.manager.DeviceManager;
import com.telrator.controller.manager.ParseManager;
import com.telrator.controller.manager.VolleySingleton;
import com.telrator.controller.model.EmergencyProtocol;
import com.telrator.controller.model.UserDetails;
import com.telrator.controller.model.webservice.EmergencyProtocolRequest;
import com.telrator.controller.model.webservice.EmergencyProtocolResponse;
import com.telrator.controller.model.webservice.EmergencyProtocolResult;
import com.telrator.controller.model.webservice.ProtocolDetails;
import com.telrator.controller.model.webservice.RecommandedClinic;
import com.telrator.controller.util.UiUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Has no refresh control, so data is fetched once per view creation.
 */
public class EmergencyProtocolFragment extends Fragment {

    private View rootView;
    /**
     * Holds the protocol steps and the recommended clinics; each list is sized to its rows after
     * its adapter is set.
     */
    private ListView lv_emergencyprotocol,lv_recommendedclinic;
    private EmergencyProtocolAdapter emergencyProtocolAdapter;
    private ArrayList<EmergencyProtocol> emergencyProtocols= new ArrayList<>();
    private RecommendedClinicAdapter recommendedClinicAdapter;
    /**
     * Shown when neither list has rows, or when the database returns null for either list.
     */
    private TextView textViewNoListFound;
    /**
     * From the arguments; 0 when a key is missing, since Bundle.getInt defaults to zero.
     */
    private int projectId,userType;
    /**
     * Only currentLatitude and currentLongitude are sent in the request.
     */
    private double currentLatitude, currentLongitude, project_lat, project_lng, project_distance;

    public EmergencyProtocolFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached rows are drawn before the request, so the lists are filled while it is pending.
        // In the offline branch, the dialog is shown and the cached rows are read once more.
        rootView = inflater.inflate(R.layout.emergency_protocol_fragment, container, false);

        getDataFromBundle();
        initialize(rootView);
        setTypeFace();
        registerEvent();
        setDataFromDB();

        if (DeviceManager.isNetworkAvailable()) {

            getEmergencyProtocolDetailsAPI();
        } else {

            enableNetwork();
            setDataFromDB();

        }
        return rootView;
    }

    /**
     * Reads both cached lists for projectId. The no-list text shows if either read is null or both
     * are empty. Otherwise setAdapter fills whichever list has rows; for example, 4 steps and 0
     * clinics set only the protocol list and hide the text. A database exception is only logged
     * and leaves the views as they were.
     */
    private void setDataFromDB() {
        try {
            ArrayList<ProtocolDetails> emergencyProtocolList=DBManager.getEmergencyProtocol(projectId);
            ArrayList<RecommandedClinic> emergencyProtocol_clinics_list=DBManager.getEmergencyProtocolClinics(projectId);

            if(emergencyProtocolList!=null && emergencyProtocol_clinics_list!=null){
                if(emergencyProtocolList.size()==0 && emergencyProtocol_clinics_list.size()==0){

                    textViewNoListFound.setVisibility(View.VISIBLE);

                }else {

                    setAdapter(emergencyProtocolList,emergencyProtocol_clinics_list);
                    textViewNoListFound.setVisibility(View.GONE);
                }
            }else {

                textViewNoListFound.setVisibility(View.VISIBLE);
            }
        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the network dialog under the tag "dialog"; no request is sent from here.
     */
    private void enableNetwork() {

        ApplicationNetworkDialog applicationNetworkDialog = ApplicationNetworkDialog.getInstance(getActivity());

        applicationNetworkDialog.show(getFragmentManager(), "dialog");
    }

    /**
     * This read has no try/catch. A null bundle leaves every field at its default of zero.
     */
    private void getDataFromBundle() {

        Bundle bundle= getArguments();
        if(bundle!=null) {
             projectId = bundle.getInt("PROJECT_ID");
             currentLatitude = bundle.getDouble("LATITUDE");
             currentLongitude = bundle.getDouble("LONGITUDE");
             project_lat = bundle.getDouble("PROJECT_LATITUDE");
             project_lng = bundle.getDouble("PROJECT_LONGITUDE");
             project_distance = bundle.getDouble("PROJECT_DISTANCE");
             userType = bundle.getInt("USER_TYPE");
        }


    }

    /**
     * Finds the two lists and the no-list text. It must run before setTypeFace and setDataFromDB,
     * which use these views.
     */
    private void initialize(View rootView) {

        lv_emergencyprotocol = rootView.findViewById(R.id.lv_emergencyprotocol);
        lv_recommendedclinic = rootView.findViewById(R.id.lv_recommendedclinic);
        textViewNoListFound=rootView.findViewById(R.id.textViewNoListFound);



    }

    /**
     * Applies the asset font to the no-list text only.
     */
    private void setTypeFace() {
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Regular.otf");
        textViewNoListFound.setTypeface(face);

    }


    /**
     * Gives a new adapter to each list that has rows; an empty or null list keeps whatever adapter
     * it had before. UiUtil.setListViewHeightBasedOnChildren is called only after the list has its
     * new adapter.
     */
    private void setAdapter(ArrayList<ProtocolDetails> protocolDetails, ArrayList<RecommandedClinic> recommandedClinics) {
        if(protocolDetails!=null && protocolDetails.size() > 0){
            emergencyProtocolAdapter = new EmergencyProtocolAdapter(getContext(),protocolDetails);
            lv_emergencyprotocol.setAdapter(emergencyProtocolAdapter);
            UiUtil.setListViewHeightBasedOnChildren(lv_emergencyprotocol);
        }
        if (recommandedClinics!=null && recommandedClinics.size() > 0){

            // Clinic taps are routed through RecommendedListener.
            recommendedClinicAdapter = new RecommendedClinicAdapter(getContext(),recommandedClinics, new RecommendedListener());
            lv_recommendedclinic.setAdapter(recommendedClinicAdapter);
            UiUtil.setListViewHeightBasedOnChildren(lv_recommendedclinic);

        }

    }

    /**
     * The request goes on the app's one request queue. Volley delivers the listener callbacks on
     * the main thread, so the views can be updated directly there. The error toast uses the
     * application's context, since the fragment may have left its activity by the time it arrives.
     */
    private void getEmergencyProtocolDetailsAPI() {


        // Request fields are filled only when stored user details exist; see
        // getEmergencyProtocolRequest.
        EmergencyProtocolRequest emergencyProtocolRequest = getEmergencyProtocolRequest();
        JSONObject jsonObject = null;

        // If ParseManager throws, the exception is logged, and jsonObject stays null and is passed
        // to JsonObjectRequest as it is.
        try {
            jsonObject = ParseManager.prepareJsonRequest(emergencyProtocolRequest);
        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }


        // This request goes straight to Volley with its own endpoint rather than through
        // NetworkCallManager.
        String  URL_EMERGENCY_PROTOCOL_DETAIL="https://app.service.example/index.php/api/emergencyprotocoldetail";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL_EMERGENCY_PROTOCOL_DETAIL, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                        // A null reply is ignored without any message.
                        if (null != response) {
                            try {

                                // ParseManager takes the reply as a string, so the parsed
                                // JSONObject is serialized back before mapping.
                                EmergencyProtocolResponse emergencyProtocolResponse = (EmergencyProtocolResponse) ParseManager.prepareWebServiceResponseObject(EmergencyProtocolResponse.class, response.toString());
                                if (null != emergencyProtocolResponse) {
                                    // Any code other than "200" leaves both lists and the database
                                    // unchanged.
                                    if (emergencyProtocolResponse.getResponse_code().equals("200")) {
                                        // parsing the emergency protocol details
                                        EmergencyProtocolResult emergencyProtocolResult = emergencyProtocolResponse.getResult().getResult();

                                        ArrayList<ProtocolDetails> protocolDetails = emergencyProtocolResult.getProtocol_details();
                                        ArrayList<RecommandedClinic> recommandedClinics = emergencyProtocolResult.getRecommanded_clinic();
                                        // If either list is null, size() throws a
                                        // NullPointerException, which the generic catch turns into
                                        // a parse-error toast. When both lists are empty, only the
                                        // text is shown; the stored rows and list adapters are
                                        // left as they were.
                                        if(protocolDetails.size() == 0 && recommandedClinics.size() == 0){

                                            textViewNoListFound.setVisibility(View.VISIBLE);

                                        }else {

                                            // Rows are stored before display, so the next offline
                                            // open shows the same rows. Exceptions from the save
                                            // are logged inside saveInDB and do not stop the
                                            // display.
                                            saveInDB(protocolDetails, recommandedClinics);
                                            setAdapter(protocolDetails, recommandedClinics);
                                            textViewNoListFound.setVisibility(View.GONE);

                                        }

                                    }
                                }
                            } catch (SmartSaftyAlertException e) {
                                // A parse failure of this type is only logged, with no toast.
                                e.printStackTrace();
                            } catch (Exception e) {
                                // request could not be processed; told only while the tab is
                                // still shown, as its views fail once the fragment has left
                                if (isAdded()) Toast.makeText(getActivity(), "" + new VolleyErrorHandler().getErrorMessage(new ParseError(e)), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }, new Response.ErrorListener() {
            // Network and server errors show a toast but leave the cached lists on screen.
            @Override
            public void onErrorResponse(VolleyError error) {

                // volley error
                VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler();
                String errorMessage = volleyErrorHandler.getErrorMessage(error);
                // The "" + prefix turns a null message into the text "null".
                Toast.makeText(rootView.getContext().getApplicationContext(), "" + errorMessage, Toast.LENGTH_SHORT).show();

            }
        });

        // The request is only queued here. The listeners above run when the reply arrives, which
        // may be after onCreateView has returned.
        VolleySingleton.getInstance(getActivity()).addTorequestque(jsonObjReq);



    }

    /**
     * This project's rows in each table are cleared right before its own insert. The project id is
     * stored as a string.
     * Exceptions are only logged.
     */
    private void saveInDB(ArrayList<ProtocolDetails> protocolDetails, ArrayList<RecommandedClinic> recommandedClinics) {

        // Delete and insert run in sequence inside one try, so a failure stops the remaining
        // steps. For example, if the protocol insert throws, the clinic table for this project is
        // neither cleared nor refilled.
        try {
            DBManager.deleteAllEmergencyProtocolData(projectId);
            DBManager.insertIntoEmergencyProtocolList(protocolDetails,String.valueOf(projectId));

            // Runs even when recommandedClinics is empty, so a reply with steps but no clinics
            // removes this project's stored clinics.
            DBManager.deleteAllRecommendedClinicData(projectId);
            DBManager.insertIntoEmergencyProtocolClinicsList(recommandedClinics,String.valueOf(projectId));
        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();

        }

    }

    /**
     * Without stored user details, the request is returned with none of its fields set. An
     * exception while filling it is logged, and the partly filled request is returned.
     */
    private EmergencyProtocolRequest getEmergencyProtocolRequest() {

        EmergencyProtocolRequest emergencyProtocolRequest = new EmergencyProtocolRequest();
        try {
            UserDetails userDetails = SharePreference.getUserInfo(getActivity());

            if (userDetails != null) {
                emergencyProtocolRequest.setApi_app_version("1.0");
                emergencyProtocolRequest.setBuild_app_version("1.0");
                emergencyProtocolRequest.setPlatform("android");
                emergencyProtocolRequest.setUser_id(userDetails.getUserId());
                emergencyProtocolRequest.setLat(currentLatitude);
                emergencyProtocolRequest.setLng(currentLongitude);
                emergencyProtocolRequest.setProject_id(projectId);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return emergencyProtocolRequest;

    }

    /**
     * Routes the clinic adapter's call and map taps to the handlers below.
     */
    private class RecommendedListener implements RecommendedClinicAdapter.RecommendedClinicListener {

        @Override
        public void onCallClick(String phoneNumber) {
            handleContactClick(phoneNumber);
        }

        @Override
        public void onMapClick(double destlatitude, double destlongitude, String title) {
            handleMapClick(destlatitude, destlongitude, title);
        }
    }

    /**
     * A "+" is prefixed unless the number already contains one; for example, "15550100" opens the
     * dialer at "tel: +15550100". Nothing happens if no app handles ACTION_DIAL.
     */
    private void handleContactClick(String phoneNumber) {
        String completePhoneNumber;
        // handling number
        if(phoneNumber.contains("+"))
            completePhoneNumber = phoneNumber;
        else
            completePhoneNumber = "+"+phoneNumber;
        String uri = String.format("tel: %s", completePhoneNumber);
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(uri));
        if (intent.resolveActivity(getActivity().getPackageManager()) != null)
            startActivity(intent);
    }

    /**
     * Builds a geo URI at the clinic's position that searches for its title. For example, 12.5,
     * 77.25 and "City Clinic" give "geo:12.5,77.25?q=City%20Clinic". setPackage limits the intent
     * to the Google Maps app.
     */
    private void handleMapClick(double destlatitude, double destlongitude, String title) {
        // intent to google maps
        String uri = "geo:" + destlatitude + "," + destlongitude + "?q=" + Uri.encode(title);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    private void registerEvent() {
    }


}
