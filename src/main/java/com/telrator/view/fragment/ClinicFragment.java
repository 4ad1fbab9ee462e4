/*
 * Lists clinics passed in through the fragment arguments and lets the user dial a clinic or open
 * it in Google Maps. onCreateView reads the list, binds the views and then either installs a
 * ClinicAdapter or shows the no-list text. Taps inside list items reach this fragment through
 * ClinicClickListener, which forwards them to the dial and map handlers.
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
import com.telrator.controller.adapter.ClinicAdapter;
import com.telrator.controller.model.ClinicListData;
import com.telrator.controller.model.webservice.ClinicData;

import java.util.ArrayList;

/**
 * Class which shows emergency center ui/related to center list
 */
public class ClinicFragment extends Fragment {

    private RecyclerView recyclerviewEmergencyCenter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView textViewNoListFound;
    private ArrayList<ClinicListData> clinicListDatas;
    private View rootView;
    private ArrayList<ClinicData> clinicDataArrayList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.emergency_center_recycler_layout, container, false);
        getDataFromBundle();
        initialize(rootView);
        setTypeFace();
        registerEvent();
        setAdapter();
        return rootView;
    }


    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // The list is expected as a Serializable under CLINIC_DATA; setAdapter reads its
                // size, so the arguments must carry it.
                clinicDataArrayList = (ArrayList<ClinicData>) bundle.getSerializable("CLINIC_DATA");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initialize(View rootView) {
        recyclerviewEmergencyCenter = rootView.findViewById(R.id.recyclerviewEmergencyCenter);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        textViewNoListFound = rootView.findViewById(R.id.textViewNoListFound);
        textViewNoListFound.setText(getString(R.string.clinic_data_not_available));
        // Pull to refresh only stops the spinner, and the list is not reloaded.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    private void setTypeFace() {
        Typeface regular = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/MyriadPro-Regular.otf");


        textViewNoListFound.setTypeface(regular);
    }

    private void registerEvent() {

    }

    /**
     * Adapter callbacks are forwarded as given; coordinates arrive as strings and go into the map
     * URI unchanged.
     */
    private class ClinicClickListener implements ClinicAdapter.ClickListener {


        @Override
        public void onItemMapClick(String lat, String lng, String address) {
            handleMapClick(lat, lng, address);
        }

        @Override
        public void onItemContactClick(String contactNo) {
            handleContactClick(contactNo);
        }
    }

    private void handleContactClick(String contactNo) {
        String contactNoToDial = contactNo;
        // A plus sign is added when none appears anywhere in the number, so 6512345678 becomes
        // +6512345678 and the URI becomes tel: +6512345678.
        if (!contactNoToDial.contains("+"))
            contactNoToDial = "+" + contactNoToDial;
        String uri = String.format("tel: %s", contactNoToDial);
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(uri));

        // The dialer is started only when some activity can handle the intent.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void handleMapClick(String lat, String lng, String address) {
        // The address is URI-encoded as the search query, so lat 1.3, lng 103.8 and address Main
        // St give geo:1.3,103.8?q=Main%20St.
        Uri gmmIntentUri = Uri.parse("geo:" + lat + "," + lng + "?q=" + Uri.encode(address));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Setting the package sends the intent only to the Google Maps app.
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    private void setAdapter() {
        // A non-empty list gets a vertical linear layout and the default item animations, and an
        // empty one shows the no-list text.
        if (clinicDataArrayList.size() > 0) {
            ClinicAdapter clinicAdapter = new ClinicAdapter(getContext(), clinicDataArrayList, new ClinicClickListener());
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerviewEmergencyCenter.setLayoutManager(mLayoutManager);
            recyclerviewEmergencyCenter.setItemAnimator(new DefaultItemAnimator());
            recyclerviewEmergencyCenter.setAdapter(clinicAdapter);
            textViewNoListFound.setVisibility(View.GONE);
        } else {
            textViewNoListFound.setVisibility(View.VISIBLE);
        }


    }


}
