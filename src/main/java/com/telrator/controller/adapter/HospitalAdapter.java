/*
 * Lists nearby hospitals in a RecyclerView, using the same emergency_center_adapter row layout as
 * the fire and police station lists. Each bind applies the fonts and then copies name, address and
 * distance from the HospitalData at that position. It also picks a background colour from the
 * recommended flag and attaches map and call taps that report the hospital's coordinates, address
 * or number to the HospitalsListener. The caller's list is used as is, not copied.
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
import com.telrator.controller.model.webservice.HospitalData;

import java.util.ArrayList;

public class HospitalAdapter extends RecyclerView.Adapter<HospitalAdapter.HospitalHolder> {
    private Context context;
    /**
     * Read by position on every bind and for the item count, so it has to stay non-null and in
     * step with notifications.
     */
    private ArrayList<HospitalData> hospitalLists;
    private HospitalsListener listener;

    public HospitalAdapter( Context context, ArrayList<HospitalData> hospitalData, HospitalsListener listener) {
        this.context = context;
        this.hospitalLists = hospitalData;
        this.listener = listener;
    }

    @Override
    public HospitalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the row layout shared with the station lists, so the holder's view IDs must exist
        // in that layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.emergency_center_adapter, parent, false);
        return new HospitalAdapter.HospitalHolder(v);
    }

    @Override
    public void onBindViewHolder(HospitalHolder holder, int position) {
        // Fonts are reapplied on every bind before the text is set.
        setTypeFace(holder);
        final HospitalData hospitalData = hospitalLists.get(position);
        holder.textViewhospitalAddress.setText(hospitalData.getAddress());
        holder.textViewHospitalName.setText(hospitalData.getName());
        // Concatenates the distance with the str_mi string directly, with no separator added in
        // code.
        holder.textiviewMi.setText(hospitalData.getDistance() + context.getResources().getString(R.string.str_mi));
        // A value of 1 marks a recommended hospital in light primary, and any other value resets
        // the row to white so recycled rows don't keep the tint.
        if (hospitalData.getIs_recommended() == 1) {
            holder.linearLayoutHospital.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary_light));
        } else {
            holder.linearLayoutHospital.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));

        }
        // Each bind installs a new listener that captures this hospital's coordinates and address
        // as strings.
        holder.imgviewMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemMapClick(hospitalData.getLat(), hospitalData.getLng(),hospitalData.getAddress());
            }
        });
        holder.imgviewCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the contact number exactly as received.
                listener.onItemContactClick(hospitalData.getContact_no());
            }
        });

    }

    /**
     * Creates the typefaces from assets on each call: medium-bold for the name and regular for
     * address, distance and unit.
     */
    private void setTypeFace(HospitalHolder holder) {
        Typeface mRegular = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        Typeface mSemiBold = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Bold.otf");
        Typeface mBold = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Medium-Bold.otf");

        holder.textViewHospitalName.setTypeface(mBold);
        holder.textViewhospitalAddress.setTypeface(mRegular);
        holder.textViewHospitalDistance.setTypeface(mRegular);
        holder.textiviewMi.setTypeface(mRegular);

    }

    @Override
    public int getItemCount() {
        // Reflects the list's current size.
        return hospitalLists.size();
    }


    /**
     * Resolves the row's views once, at creation time.
     */
    public class HospitalHolder extends RecyclerView.ViewHolder {
        private TextView textViewHospitalName, textViewhospitalAddress, textViewHospitalDistance, textiviewMi;
        private ImageView imgviewMap, imgviewCall;
        private LinearLayout linearLayoutHospital;

        public HospitalHolder(View itemView) {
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
     * Reports map and call taps. The adapter does no parsing or dialling itself.
     */
    public interface HospitalsListener {

        public void onItemMapClick(String latitude, String longitude, String address);

        public void onItemContactClick(String mobileNo);
    }
}
