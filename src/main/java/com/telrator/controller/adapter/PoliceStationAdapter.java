/*
 * Shows police stations in a RecyclerView using the emergency_center_adapter row layout shared
 * with the hospital and fire station lists. onCreateViewHolder inflates a row and
 * PoliceStationHolder caches its views. onBindViewHolder copies name, address and distance from
 * the PoliceStationData at that position, tints recommended rows, and ties the map and call icons
 * to the PoliceStationListener passed in. The list passed to the constructor is the one read by
 * binding and counting.
 */
package com.telrator.controller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrator.R;
import com.telrator.controller.model.webservice.PoliceStationData;

import java.util.ArrayList;

public class PoliceStationAdapter extends RecyclerView.Adapter<PoliceStationAdapter.PoliceStationHolder> {

    private Context context;
    /**
     * Kept by reference and indexed by position, so it must be non-null and match what the
     * RecyclerView has been told.
     */
    private ArrayList<PoliceStationData> policeStationListDatas;
    /**
     * Called from the icon taps. If it is null, that only shows up when an icon is tapped.
     */
    private PoliceStationListener listener;

    public PoliceStationAdapter(Context context, ArrayList<PoliceStationData> policeStationListDatas,PoliceStationListener listener) {
        this.context = context;
        this.policeStationListDatas = policeStationListDatas;
        this.listener=listener;


    }


    @Override
    public PoliceStationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself. The parent is given so
        // the layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.emergency_center_adapter, parent, false);
        return new PoliceStationAdapter.PoliceStationHolder(v);
    }

    @Override
    public void onBindViewHolder(PoliceStationHolder holder, int position) {
       // Declared final so both click handlers below capture this row's station.
       final PoliceStationData policeStationData = policeStationListDatas.get(position);
        holder.textViewhospitalAddress.setText(policeStationData.getAddress());
        holder.textViewHospitalName.setText(policeStationData.getName());
        // The distance and the str_mi text are concatenated without a separator.
        holder.textiviewMi.setText(policeStationData.getDistance() + context.getResources().getString(R.string.str_mi));

        // Only 1 counts as recommended and gets light primary. Any other value sets white, which
        // clears the colour a recycled row may carry.
        if (policeStationData.getIs_recommended() == 1) {
            holder.linearLayoutHospital.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary_light));
        }
        else {
            holder.linearLayoutHospital.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        }


        // Passes latitude, longitude and address as strings, replacing any listener from an
        // earlier bind of this row.
        holder.imgviewMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemMapClick(policeStationData.getLat(), policeStationData.getLng(),policeStationData.getAddress());
            }
        });

        // Sends the raw contact number to the listener.
        holder.imgviewCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemContactClick(policeStationData.getContact_no());
            }
        });

    }

    @Override
    public int getItemCount() {
        // Uses the list's live size.
        return policeStationListDatas.size();
    }

    /**
     * Loads the font files from assets on each call, then sets medium-bold on the name and regular
     * on address, distance and unit.
     */
    private void setTypeFace(PoliceStationHolder holder) {
        Typeface mRegular = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        Typeface mSemiBold = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Bold.otf");
        Typeface mBold = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Medium-Bold.otf");

        holder.textViewHospitalName.setTypeface(mBold);
        holder.textViewhospitalAddress.setTypeface(mRegular);
        holder.textViewHospitalDistance.setTypeface(mRegular);
        holder.textiviewMi.setTypeface(mRegular);

    }


    /**
     * Looks up the row's views once, using the IDs of the shared emergency layout.
     */
    public class PoliceStationHolder extends RecyclerView.ViewHolder {
        private TextView textViewHospitalName, textViewhospitalAddress, textViewHospitalDistance, textiviewMi;
        private ImageView imgviewMap, imgviewCall;
        private LinearLayout linearLayoutHospital;

        public PoliceStationHolder(View itemView) {
            super(itemView);
            textViewHospitalName = itemView.findViewById(R.id.textViewHospitalName);
            textViewhospitalAddress = itemView.findViewById(R.id.textViewhospitalAddress);
            textViewHospitalDistance = itemView.findViewById(R.id.textViewHospitalDistance);
            textiviewMi = itemView.findViewById(R.id.textiviewMi);
            imgviewMap = itemView.findViewById(R.id.imgviewMap);
            imgviewCall = itemView.findViewById(R.id.imgviewCall);
            linearLayoutHospital = itemView.findViewById(R.id.linearLayoutHospital);

        }
    }

    /**
     * The owning screen implements this to act on map and call taps for a station.
     */
    public interface PoliceStationListener {
        public void onItemMapClick(String latitude, String longitude, String address);

        public void onItemContactClick(String mobileNo);
    }
}
