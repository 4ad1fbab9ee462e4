/*
 * Fills a RecyclerView with fire station rows, each inflated from the shared
 * emergency_center_adapter layout and bound from the FireStationData at the same index in the
 * caller's list. onCreateViewHolder inflates a row, and FireStationHolder looks up its views once.
 * onBindViewHolder then sets fonts, name, address, distance and background colour, and wires the
 * map and call icons to the FireStationListener given at construction. The list is kept by
 * reference, so item count and binding read it as it stands each time the RecyclerView asks.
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
import com.telrator.controller.model.webservice.FireStationData;

import java.util.ArrayList;

public class FireStationAdapter extends RecyclerView.Adapter<FireStationAdapter.FireStationHolder> {

    private Context context;
    /**
     * Indexed directly by adapter position, so it must be non-null and its size must match what
     * the RecyclerView was last notified of.
     */
    private ArrayList<FireStationData> fireStationListDatas;
    /**
     * Receives every map and call tap. A null listener is accepted here and only throws when an
     * icon is tapped.
     */
    private FireStationListener listener;

    public FireStationAdapter(Context context, ArrayList<FireStationData> fireStationListDatas, FireStationListener listener) {
        this.context = context;
        this.fireStationListDatas = fireStationListDatas;
        this.listener = listener;
    }

    @Override
    public FireStationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent lets the row's layout params resolve against it, and attachToRoot
        // false leaves adding the row to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.emergency_center_adapter, parent, false);
        return new FireStationAdapter.FireStationHolder(v);
    }


    /**
     * Reads the font files from assets on every call, so each bind loads them again. The
     * medium-bold face goes to the station name and the regular face to address, distance and
     * unit.
     */
    private void setTypeFace(FireStationAdapter.FireStationHolder holder) {
        Typeface mRegular = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        Typeface mSemiBold = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Bold.otf");
        Typeface mBold = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Medium-Bold.otf");

        holder.textViewHospitalName.setTypeface(mBold);
        holder.textViewhospitalAddress.setTypeface(mRegular);
        holder.textViewHospitalDistance.setTypeface(mRegular);
        holder.textiviewMi.setTypeface(mRegular);

    }

    @Override
    public void onBindViewHolder(FireStationAdapter.FireStationHolder holder, int position) {
        // Runs on every bind, so a recycled row gets its typefaces set again.
        setTypeFace(holder);
        // Declared final so the click listeners below capture this row's station rather than
        // reading a position later.
        final FireStationData fireStationData = fireStationListDatas.get(position);
        holder.textViewhospitalAddress.setText(fireStationData.getAddress());
        holder.textViewHospitalName.setText(fireStationData.getName());
        // Distance and the str_mi text are joined by string concatenation with no separator, so
        // any spacing has to come from the string resource.
        holder.textiviewMi.setText(fireStationData.getDistance() + context.getResources().getString(R.string.str_mi));
        // Only is_recommended equal to 1 gets the light primary colour, and 0 or any other value
        // gets white. Both branches set a colour because a recycled row would otherwise keep the
        // previous row's colour.
        if (fireStationData.getIs_recommended() == 1) {
            holder.linearLayoutHospital.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary_light));
        } else {
            holder.linearLayoutHospital.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));

        }
        // A fresh listener replaces the old one on each bind. Latitude and longitude are passed on
        // as unparsed strings together with the address.
        holder.imgviewMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemMapClick(fireStationData.getLat(), fireStationData.getLng(), fireStationData.getAddress());
            }
        });
        holder.imgviewCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the raw contact number, and dialling is up to the listener.
                listener.onItemContactClick(fireStationData.getContact_no());
            }
        });


    }


    @Override
    public int getItemCount() {
        return fireStationListDatas.size();
    }


    /**
     * Finds each child view once when the row is created, so binding only writes values into the
     * cached references.
     */
    public class FireStationHolder extends RecyclerView.ViewHolder {
        private TextView textViewHospitalName, textViewhospitalAddress, textViewHospitalDistance, textiviewMi;
        private ImageView imgviewMap, imgviewCall;
        private LinearLayout linearLayoutHospital;

        public FireStationHolder(View itemView) {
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
     * Implemented by whichever screen owns the list. The adapter only forwards the tapped
     * station's data to it.
     */
    public interface FireStationListener {
        public void onItemMapClick(String latitude, String longitude, String address);

        public void onItemContactClick(String mobileNo);
    }
}
