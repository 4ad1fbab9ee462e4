/*
 * Shows the police stations passed in the arguments under "POLICE_STATION_DATA" as a vertical
 * RecyclerView, or a not-available message when that list is empty. onCreateView reads the
 * arguments, finds the views, sets the font and then builds the adapter, so the list is read
 * before setAdapter checks its size. Row taps come back through PoliceStationClickListener. Map
 * taps open a geo URI in Google Maps, and contact taps open the dialler with a "+"-prefixed
 * number, or show a toast when the number is empty.
 */
package com.telrator.view.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrator.R;
import com.telrator.controller.adapter.PoliceStationAdapter;
import com.telrator.controller.model.PoliceStationListData;
import com.telrator.controller.model.webservice.PoliceStationData;

import java.util.ArrayList;

/**
 * Police Station Fragment shows Police Station details in recyclerview.
 */
public class PoliceStationFragment extends Fragment {
    private View rootView;
    private RecyclerView recyclerviewEmergencyCenter;
    private TextView textViewNoListFound;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArrayList<PoliceStationListData> policeStationListDatas;
    /**
     * Filled only from the arguments by getDataFromBundle, which runs before setAdapter reads its
     * size.
     */
    private ArrayList<PoliceStationData> policeStationDataArrayList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the same layout as the hospital list; in the view setup, the empty-state text set
        // in initialize is what differs.
        rootView = inflater.inflate(R.layout.emergency_center_recycler_layout, container, false);

        // Get Data from Bundle
        getDataFromBundle();
        // Registering view Components
        initialize(rootView);

        // Setting Type Face
        setTypeFace();

        // Register Events
        registerEvent();

        // Show List of Police Stations
        setAdapter();

        return rootView;
    }

    // Get Data from Bundle
    private void getDataFromBundle() {
        Bundle bundle  = getArguments();
        if(bundle!=null){
            try {
                // A value that is not an ArrayList throws here, and the exception is caught and
                // printed, leaving the field as it was.
                policeStationDataArrayList = (ArrayList<PoliceStationData>) bundle.getSerializable("POLICE_STATION_DATA");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Registering view components
    private void initialize(View rootView) {
        recyclerviewEmergencyCenter = rootView.findViewById(R.id.recyclerviewEmergencyCenter);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        textViewNoListFound = rootView.findViewById(R.id.textViewNoListFound);
        // Sets the police wording on the shared empty-state view. This must come before
        // setAdapter, which may make the view visible.
        textViewNoListFound.setText(getString(R.string.police_data_not_available));

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The refresh gesture only stops the spinner; the station list stays as it
                        // was passed in.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
    }

    // Setting Type Face
    private void setTypeFace() {
        // Needs the host activity for its assets, so it runs from onCreateView while the fragment
        // is attached.
        Typeface myriadRegularTypeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Regular.otf");
        textViewNoListFound.setTypeface(myriadRegularTypeFace);
    }

    // Handle Contact Button Click
    private void handleContactClick(String contactNo) {
        String contactNum;
        // Only a number with no "+" anywhere in it gets one prepended; for example, "0441234"
        // becomes "+0441234".
        if (!contactNo.contains("+")) {
            contactNum = "+" + contactNo;
        } else {
            contactNum = contactNo;
        }
        String phoneString = String.format("tel: %s", contactNum);
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(phoneString));
        // Starting only when an app resolves ACTION_DIAL means a device without a dialler simply
        // ignores the tap.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    //Start Google Maps with Latitude and Longitude of Selected item location
    private void handleMapClick(String lat, String lng, String location) {
        // For example, "13.08", "80.27" and "Central Station" yield
        // "geo:13.08,80.27?q=Central%20Station". The coordinates are inserted exactly as given.
        Uri gmmIntentUri = Uri.parse("geo:" + lat + "," + lng + "?q=" + Uri.encode(location));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Pinned to the Google Maps package, so only that app receives the intent.
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    // Register Event
    private void registerEvent() {

    }

    // Setting Adapter to Recyclerview
    private void setAdapter() {
        // A non-empty list gets the adapter, a vertical LinearLayoutManager and default item
        // animations. An empty list only shows the message and leaves the RecyclerView without an
        // adapter.
        if (policeStationDataArrayList.size() > 0) {
            PoliceStationAdapter policeStationAdapter = new PoliceStationAdapter(getContext(), policeStationDataArrayList,
                    new PoliceStationClickListener());
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerviewEmergencyCenter.setLayoutManager(mLayoutManager);
            recyclerviewEmergencyCenter.setItemAnimator(new DefaultItemAnimator());
            recyclerviewEmergencyCenter.setAdapter(policeStationAdapter);
            // Hiding the message explicitly keeps it from showing over the rows, whatever its
            // initial state in the layout.
            textViewNoListFound.setVisibility(View.GONE);
        } else {
            textViewNoListFound.setVisibility(View.VISIBLE);
        }
    }

    // Listener for Recycler view
    private class PoliceStationClickListener implements PoliceStationAdapter.PoliceStationListener {

        /**
         * Forwards the row's coordinates and name unchanged to handleMapClick.
         */
        @Override
        public void onItemMapClick(String lat, String lng, String location) {
            handleMapClick(lat, lng, location);
        }

        @Override
        public void onItemContactClick(String contactNo) {
            // An empty number shows a toast instead of dialling. handleContactClick would
            // otherwise turn "" into "+" and dial that.
            if (contactNo.equals("")) {
                Toast.makeText(getActivity(), getString(R.string.contact_no_not_available), Toast.LENGTH_SHORT).show();
            } else {
                // Only the exact empty string is caught above. A number made only of spaces, such
                // as " ", still reaches handleContactClick and becomes "+ ".
                handleContactClick(contactNo);
            }
        }
    }
}
