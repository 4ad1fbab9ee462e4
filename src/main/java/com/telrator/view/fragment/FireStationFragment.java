/*
 * Shows a list of fire stations passed in through the fragment arguments, with no database or
 * network access. onCreateView reads the serialized list, finds the views, and either fills the
 * RecyclerView or shows a fire-specific no-data text. Each row can open the dialer or Google Maps
 * at the station's coordinates.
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
import com.telrator.controller.adapter.FireStationAdapter;
import com.telrator.controller.model.FireStationListData;
import com.telrator.controller.model.webservice.FireStationData;

import java.util.ArrayList;

public class FireStationFragment extends Fragment {
    private RecyclerView recyclerviewEmergencyCenter;
    private View rootView;
    private ArrayList<FireStationListData> fireStationListDatas;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView textViewNoListFound;
    /**
     * Set only from the FIRE_STATION_DATA argument. It stays null when the bundle or key is absent
     * or the cast fails.
     */
    private ArrayList<FireStationData> fireStationDataArrayList;

    public FireStationFragment() {

    }

    /**
     * setAdapter runs last because it needs both the list from the arguments and the views from
     * initialize.
     */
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

        Bundle bundle= getArguments();
        if (bundle!=null){

            try {

                // A value that is not an ArrayList throws ClassCastException here, which is only
                // logged; the element type is not checked.
                fireStationDataArrayList= (ArrayList<FireStationData>) bundle.getSerializable("FIRE_STATION_DATA");

            }catch (Exception e){
                e.printStackTrace();
            }
        }


    }

    /**
     * this method will used for inizializing view
     *
     * @param rootView view
     */
    private void initialize(View rootView) {
        recyclerviewEmergencyCenter = rootView.findViewById(R.id.recyclerviewEmergencyCenter);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        textViewNoListFound = rootView.findViewById(R.id.textViewNoListFound);
        // Replaces the layout's no-list text with the fire-specific message.
        textViewNoListFound.setText(getString(R.string.fire_data_not_available));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only stops the spinner; the list comes from the arguments, so nothing is
                // reloaded.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setTypeFace() {

        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Regular.otf");
        textViewNoListFound.setTypeface(face);

    }

    private void handleContactClick(String phoneNumber) {
        // intent to call
        String completePhoneNumber;

        // Adds "+" unless the number already contains one; for example, "15550100" dials "tel:
        // +15550100". The intent is skipped when no app handles ACTION_DIAL.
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
     * Coordinates arrive as strings and are joined unchanged. For example, "12.5", "77.25" and
     * "Main St" give "geo:12.5,77.25?q=Main%20St", limited to the Google Maps app.
     */
    private void handleMapClick(String latitude, String longitude, String address) {

        // intent to google maps
        String uri = "geo:" + latitude + "," + longitude + "?q=" + Uri.encode(address);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    /**
     * this method will used for setting data into LISt
     */
    private void setAdapter() {

        // The FIRE_STATION_DATA argument must be present, since size() is called on it directly.
        // An empty list shows the no-data text and leaves the RecyclerView without an adapter.
        if (fireStationDataArrayList.size() > 0) {

            FireStationAdapter fireStationAdapter =
                    new FireStationAdapter(getContext(),fireStationDataArrayList, new FireStationClickListener());
            // set layout manager for recycler view. - linear layout manager.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerviewEmergencyCenter.setLayoutManager(layoutManager);
            recyclerviewEmergencyCenter.setItemAnimator(new DefaultItemAnimator());
            // adapter
            recyclerviewEmergencyCenter.setAdapter(fireStationAdapter);

            textViewNoListFound.setVisibility(View.GONE);
        }else {
            textViewNoListFound.setVisibility(View.VISIBLE);
        }

    }

    private void registerEvent() {

    }

    /**
     * Routes the adapter's map and call taps to the handlers above.
     */
    private class FireStationClickListener implements FireStationAdapter.FireStationListener {

        @Override
        public void onItemMapClick(String latitude, String longitude, String address) {

            handleMapClick(latitude, longitude, address);
        }

        @Override
        public void onItemContactClick(String phoneNumber) {

            handleContactClick(phoneNumber);
        }
    }


}
