/*
 * Shows a scrollable list of clinics, one card per item, each with a name, address, distance and
 * two buttons. Tapping the map button passes the item's latitude, longitude and address to the
 * listener given at construction. Tapping the call button passes its contact number. The adapter
 * starts no call or map itself; it only forwards these values. Recommended items get a highlighted
 * card background.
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
import com.telrator.controller.model.webservice.ClinicData;

import java.util.ArrayList;

public class ClinicAdapter extends RecyclerView.Adapter<ClinicAdapter.ClinicHolder> {
    private Context context;
    private ArrayList<ClinicData> clinicListDatas;
    private ClickListener listener;

    /**
     * Implemented by the screen that owns the list; the adapter calls it only from the two button
     * taps set up in onBindViewHolder.
     */
    public interface ClickListener {
        void onItemContactClick(String contactNo);

        void onItemMapClick(String lat, String lng, String address);
    }

    public ClinicAdapter(Context context, ArrayList<ClinicData> clinicListDatas, ClickListener listener) {
        this.context = context;
        this.clinicListDatas = clinicListDatas;
        this.listener = listener;
    }

    public ClinicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClinicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.emergency_center_adapter, parent, false));
    }

    /**
     * Runs for every row shown, including recycled ones, so each view it touches is set again here
     * and not left over from the previous item.
     */
    public void onBindViewHolder(ClinicHolder holder, int position) {
        setTypeFace(holder);
        final ClinicData clinicData = this.clinicListDatas.get(position);
        holder.textViewhospitalAddress.setText(clinicData.getAddress());
        holder.textViewHospitalName.setText(clinicData.getName());
        // Concatenating with an empty string hands setText a String whatever type the distance
        // has; a bare int there would be taken as a string resource id.
        holder.textViewHospitalDistance.setText("" + clinicData.getDistance());
        // Only the value 1 marks a recommended item; 0 or any other value gives the white
        // background. Both branches set the color, so a reused card never keeps the previous
        // item's highlight.
        if (clinicData.getIs_recommended() == 1) {
            holder.linearLayoutHospital.setBackgroundColor(this.context.getResources().getColor(R.color.colorPrimary_light));
        } else {
            holder.linearLayoutHospital.setBackgroundColor(this.context.getResources().getColor(R.color.colorWhite));
        }
        // The listeners capture this row's item, so a tap reports the values of the item last
        // bound to this holder; binding again replaces the old listeners.
        holder.imgviewMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ClinicAdapter.this.listener.onItemMapClick(clinicData.getLat(), clinicData.getLng(), clinicData.getAddress());
            }
        });
        holder.imgviewCall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ClinicAdapter.this.listener.onItemContactClick(clinicData.getContact_no());
            }
        });
    }

    /**
     * Applies the regular face to the address, distance and unit labels and the medium-bold face
     * to the name, reading the font files from the app's assets on each bind.
     */
    private void setTypeFace(ClinicHolder holder) {
        Typeface font = Typeface.createFromAsset(this.context.getAssets(), "fonts/MyriadPro-Regular.otf");
        Typeface.createFromAsset(this.context.getAssets(), "fonts/MyriadPro-Bold.otf");
        Typeface fontBold = Typeface.createFromAsset(this.context.getAssets(), "fonts/MyriadPro-Medium-Bold.otf");
        holder.textViewHospitalName.setTypeface(fontBold);
        holder.textViewhospitalAddress.setTypeface(font);
        holder.textViewHospitalDistance.setTypeface(font);
        holder.textiviewMi.setTypeface(font);
    }

    public int getItemCount() {
        return this.clinicListDatas.size();
    }

    public class ClinicHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayoutHospital;
        private ImageView imgviewCall;
        private ImageView imgviewMap;
        private TextView textViewHospitalDistance;
        private TextView textViewHospitalName;
        private TextView textViewhospitalAddress;
        private TextView textiviewMi;

        public ClinicHolder(View itemView) {
            super(itemView);
            this.textViewHospitalName = itemView.findViewById(R.id.textViewHospitalName);
            this.textViewhospitalAddress = itemView.findViewById(R.id.textViewhospitalAddress);
            this.textViewHospitalDistance = itemView.findViewById(R.id.textViewHospitalDistance);
            this.textiviewMi = itemView.findViewById(R.id.textiviewMi);
            this.imgviewMap = itemView.findViewById(R.id.imgviewMap);
            this.imgviewCall = itemView.findViewById(R.id.imgviewCall);
            this.linearLayoutHospital = itemView.findViewById(R.id.linearLayoutHospital);
        }
    }
}
