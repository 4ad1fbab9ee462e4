/*
 * Fills an adapter view with emergency categories, each a card with an icon and a localized label.
 * The icon and label are chosen by matching the item's name against eight fixed English names. The
 * card is colored and raised according to the item's selected flag, which is read from the model
 * on each call.
 */
package com.telrator.controller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.telrator.R;
import com.telrator.controller.model.webservice.ReasonOfEmergencyResult;

import java.util.ArrayList;

public class EmergencyTypeAdapter extends BaseAdapter {
    private ArrayList<ReasonOfEmergencyResult> emergencyTypeList;
    private Context mContext;
    public ArrayList selectedPositions;

    public EmergencyTypeAdapter(Context context, ArrayList<ReasonOfEmergencyResult> emergencyTypeList) {
        this.mContext = context;
        this.emergencyTypeList = emergencyTypeList;
        this.selectedPositions = new ArrayList();
    }

    public int getCount() {
        return this.emergencyTypeList.size();
    }

    public Object getItem(int position) {
        return this.emergencyTypeList.get(position);
    }

    /**
     * The row id is the position itself, so ids change if the list order changes.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the recycled row when one is given and inflates only otherwise; its child views are
     * looked up again on every call because no holder is kept.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        Typeface fontMedium = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/MyriadPro-Medium-Bold.otf");
        LayoutInflater layoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ReasonOfEmergencyResult model = this.emergencyTypeList.get(position);
        View rowView = convertView;
        if (rowView == null) {
            rowView = layoutInflater.inflate(R.layout.emergeny_type_item, null);
        }
        TextView textViewName = rowView.findViewById(R.id.textviewEmergencyName);
        ImageView imgViewEmergencyType = rowView.findViewById(R.id.imgViewEmergencyType);
        CardView row = rowView.findViewById(R.id.card_view);
        textViewName.setTypeface(fontMedium);
        // Names are compared exactly, including case, so "medical" matches no branch. A name
        // outside the eight leaves the image and label as inflated, or as the reused row last had
        // them.
        if (model.getName().equals("Medical")) {
            imgViewEmergencyType.setImageResource(R.drawable.medical);
            // The label comes from string resources, not from the server name, so it follows the
            // device language.
            textViewName.setText(this.mContext.getString(R.string.emergency_medical));
        } else if (model.getName().equals("Fire/Smoke")) {
            imgViewEmergencyType.setImageResource(R.drawable.ic_fire_smoke);
            textViewName.setText(this.mContext.getString(R.string.emergency_fire));
        } else if (model.getName().equals("Personal Threat")) {
            imgViewEmergencyType.setImageResource(R.drawable.ic_personal_threat);
            textViewName.setText(this.mContext.getString(R.string.emergency_personal_threat));
        } else if (model.getName().equals("Violence")) {
            imgViewEmergencyType.setImageResource(R.drawable.ic_violance);
            textViewName.setText(this.mContext.getString(R.string.emergency_violence));
        } else if (model.getName().equals("Explosion")) {
            imgViewEmergencyType.setImageResource(R.drawable.ic_exploison);
            textViewName.setText(this.mContext.getString(R.string.emergency_explosion));
        } else if (model.getName().equals("Weather Emergency")) {
            imgViewEmergencyType.setImageResource(R.drawable.ic_weather);
            textViewName.setText(this.mContext.getString(R.string.emergency_weather));
        } else if (model.getName().equals("Spill/Leak")) {
            imgViewEmergencyType.setImageResource(R.drawable.ic_chemical_spill_leak);
            textViewName.setText(this.mContext.getString(R.string.emergency_spill));
        } else if (model.getName().equals("Other")) {
            imgViewEmergencyType.setImageResource(R.drawable.ic_other);
            textViewName.setText(this.mContext.getString(R.string.emergency_other));
        }
        // Selected cards use the primary color and elevation 15, others white and elevation 5.
        // Both branches set both values, so a reused card drops the previous row's state.
        if (model.isSelected()) {
            row.setCardBackgroundColor(this.mContext.getResources().getColor(R.color.colorPrimary));
            row.setCardElevation(15.0f);
        } else {
            row.setCardBackgroundColor(this.mContext.getResources().getColor(R.color.colorWhite));
            row.setCardElevation(5.0f);
        }
        return rowView;
    }
}
