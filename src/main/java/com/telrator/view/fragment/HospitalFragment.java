/*
 * Shows a list of hospitals, passed in the fragment arguments under "HOSPITAL_DATA", as a vertical
 * RecyclerView, or a not-available message when the list is empty. onCreateView reads the
 * arguments first, then finds the views, sets the font and builds the adapter, so the list field
 * is filled before setAdapter checks its size. The adapter reports row taps through
 * HospitalClickListener. Map taps open a geo URI in Google Maps, and contact taps open the dialler
 * with a "+"-prefixed number.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrator.R;
import com.telrator.controller.adapter.HospitalAdapter;
import com.telrator.controller.model.HospitalList;
import com.telrator.controller.model.webservice.HospitalData;

import java.util.ArrayList;

/**
 * Hospital Fragment shows Hospital details in recyclerview.
 */
public class HospitalFragment extends Fragment {
    private View rootView;
    private RecyclerView recyclerviewEmergencyCenter;
    private TextView textViewNoListFound;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArrayList<HospitalList> hospitalLists;
    /**
     * Starts as an empty list, so with no arguments setAdapter finds size 0 and shows the
     * not-available message. getDataFromBundle replaces it with the list from the arguments.
     */
    private ArrayList<HospitalData> hospitalDataArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.emergency_center_recycler_layout,
                container, false);

        // Get Data from Bundle
        getDataFromBundle();

        // Registering Other Components
        initialize(rootView);

        // Setting Type Face
        setTypeFace();

        // Register Event
        registerEvent();

        //Set Adapter
        setAdapter();

        return rootView;
    }

    // Get Data from Bundle
    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // The unchecked cast relies on the caller having stored an ArrayList of
                // HospitalData under this key. A value of another type throws here, and the
                // exception is caught and printed, leaving the field as it was.
                hospitalDataArrayList = (ArrayList<HospitalData>) bundle.getSerializable("HOSPITAL_DATA");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Registering view Components
    private void initialize(View rootView) {
        recyclerviewEmergencyCenter = rootView.findViewById(R.id.recyclerviewEmergencyCenter);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        textViewNoListFound = rootView.findViewById(R.id.textViewNoListFound);
        // The same layout also serves the police station list, so the empty-state text is set here
        // to the hospital wording.
        textViewNoListFound.setText(getString(R.string.hospital_data_not_available));

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pulling to refresh only clears the spinner again; the list is not
                        // reloaded.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
    }


    // Setting Type Face to all required view components
    private void setTypeFace() {
        // Loads the font from the app's assets through the host activity, so this must run while
        // the fragment is attached. Only the empty-state text gets it.
        Typeface myriadRegularTypeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Regular.otf");
        textViewNoListFound.setTypeface(myriadRegularTypeFace);
    }

    // Register Events
    private void registerEvent() {

    }

    // Handle Contact Click
    private void handleContactClick(String contactNo) {
        String contactNum;
        // Any "+" in the string counts, not only a leading one. For example, "911234567" becomes
        // "+911234567", while "91+1234" is kept as is.
        if (!contactNo.contains("+")) {
            contactNum = "+" + contactNo;
        } else {
            contactNum = contactNo;
        }
        // For example, "+911234567" gives "tel: +911234567", which is then parsed into the dial
        // URI.
        String phoneString = String.format("tel: %s", contactNum);
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(phoneString));
        // The dialler opens only when some app on the device resolves ACTION_DIAL; otherwise the
        // tap does nothing.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    // Start Google Maps with Latitude and Longitude of Selected item location
    private void handleMapClick(String lat, String lng, String location) {
        // The coordinates go in unchanged as the map position, and the place name is URI-encoded
        // as the query. For example, "12.97", "77.59" and "City Hospital" give
        // "geo:12.97,77.59?q=City%20Hospital".
        Uri gmmIntentUri = Uri.parse("geo:" + lat + "," + lng + "?q=" + Uri.encode(location));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Pinning the intent to the Google Maps package means only that app receives it.
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    // Setting Adapter to Recycler view to show list of Hospitals
    private void setAdapter() {
        // Size 0 skips building the adapter and reveals the not-available message instead. On a
        // non-empty list, the message's visibility is left untouched here.
        if (hospitalDataArrayList.size() > 0) {
            HospitalAdapter hospitalAdapter = new HospitalAdapter(getContext(),
                    hospitalDataArrayList, new HospitalClickListener());
            // A LinearLayoutManager lays the rows out as one vertical scrolling column, one row
            // per hospital.
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerviewEmergencyCenter.setLayoutManager(mLayoutManager);
            recyclerviewEmergencyCenter.setItemAnimator(new DefaultItemAnimator());
            recyclerviewEmergencyCenter.setAdapter(hospitalAdapter);
        } else {
            textViewNoListFound.setVisibility(View.VISIBLE);
        }
    }

    // Listener for recyclerview
    private class HospitalClickListener implements HospitalAdapter.HospitalsListener {

        /**
         * Forwards the row's latitude, longitude and name strings unchanged, as the adapter
         * supplies them.
         */
        @Override
        public void onItemMapClick(String lat, String lng, String location) {
            handleMapClick(lat, lng, location);
        }

        /**
         * Unlike the police station list, no empty-number check is made here; every number goes
         * straight to handleContactClick.
         */
        @Override
        public void onItemContactClick(String contactNo) {
            handleContactClick(contactNo);
        }
    }
}
