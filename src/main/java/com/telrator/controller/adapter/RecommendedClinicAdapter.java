/*
 * Fills an adapter-backed list with recommended clinics, one row per clinic showing its name and
 * address plus call and map icons. Rows are reused through convertView. A ViewHolder is stored in
 * each inflated view's tag, so view lookups happen only once per row. Taps on the icons take no
 * action of their own. Instead they pass the clinic's coordinates and address, or its contact
 * number, to the RecommendedClinicListener given at construction.
 */
package com.telrator.controller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrator.R;
import com.telrator.controller.model.webservice.RecommandedClinic;

import java.util.ArrayList;

public class RecommendedClinicAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference; count, items and tap lookups all read this same list.
	 */
	private ArrayList<RecommandedClinic> recommandedClinicArrayList;
	private RecommendedClinicListener listener;
	
	public RecommendedClinicAdapter(Context context, ArrayList<RecommandedClinic> recommandedClinicArrayList, RecommendedClinicListener listener) {
		this.context=context;
		this.recommandedClinicArrayList=recommandedClinicArrayList;
		this.listener = listener;
		
	}

	@Override
	public int getCount() {
		return recommandedClinicArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return recommandedClinicArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater layoutInflater=LayoutInflater.from(context);
		// With no row to reuse, one is inflated and its views are cached in the tag; otherwise the
		// holder stored there earlier is read back.
		if (null == convertView) {
			convertView=layoutInflater.inflate(R.layout.recommended_clinic_list_item, parent, false);
			holder=new ViewHolder();
			
			holder.textViewProtocolTitle=convertView.findViewById(R.id.textViewProtocolTitle);
			holder.textviewProtocolDescription=convertView.findViewById(R.id.textviewProtocolDescription);
			holder.imgviewCall=convertView.findViewById(R.id.imgviewCall);
			holder.imgviewMap=convertView.findViewById(R.id.imgviewMap);
			holder.linearlayoutProtoocolDescription=convertView.findViewById(R.id.linearlayoutProtoocolDescription);
			convertView.setTag(holder);

		} else {
			holder=(ViewHolder)convertView.getTag();
		}
		// Fonts are set on every call, for new and reused rows alike.
		setTypeFace(holder);
		holder.textViewProtocolTitle.setText(recommandedClinicArrayList.get(position).getClinic_name());
		holder.textviewProtocolDescription.setText(recommandedClinicArrayList.get(position).getClinic_address());
		
		// Listeners are replaced on every call, so a reused row reports the clinic at its current
		// position, not the one it was first built for.
		holder.imgviewMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The clinic is looked up at tap time, so the list must still have an item at this
				// position when the icon is tapped.
				listener.onMapClick(recommandedClinicArrayList.get(position).getLat(), recommandedClinicArrayList.get(position).getLng(), recommandedClinicArrayList.get(position).getClinic_address());
			}
		});
		
		holder.imgviewCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				listener.onCallClick(recommandedClinicArrayList.get(position).getClinic_contact_no());
			}
		});
		return convertView;
	}

	/**
	 * The title gets the medium-bold face and the address the regular one, with fonts read from
	 * assets each time.
	 */
	private void setTypeFace(ViewHolder holder) {
        Typeface typefaceRegular = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        Typeface typefaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Bold.otf");
        Typeface typefaceMediumBold = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Medium-Bold.otf");

        holder.textViewProtocolTitle.setTypeface(typefaceMediumBold);
        holder.textviewProtocolDescription.setTypeface(typefaceRegular);
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	private static class ViewHolder {
		TextView textViewProtocolTitle,textviewProtocolDescription;
		ImageView imgviewCall,imgviewMap;
		LinearLayout linearlayoutProtoocolDescription;
	}

	/**
	 * Receives the tapped clinic's location and address, or its contact number.
	 */
	public interface RecommendedClinicListener {
	    void onMapClick(double latitude, double longitude, String clinicAddress);
	    void onCallClick(String clinicContactNo);
    }
}
