/*
 * Feeds a list view with protocol entries, each row showing an item name as its title and its
 * details as its description. Rows are inflated once and reused, with their looked-up views kept
 * in a holder stored in the row's tag.
 */
package com.telrator.controller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrator.R;
import com.telrator.controller.model.webservice.ProtocolDetails;

import java.util.ArrayList;

public class EmergencyProtocolAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ProtocolDetails> protocolDetailsArrayList;

    private static class ViewHolder {
        LinearLayout linearlayoutProtoocolDescription;
        TextView textViewProtocolTitle;
        TextView textviewProtocolDescription;
    }

    public EmergencyProtocolAdapter(Context context, ArrayList<ProtocolDetails> protocolDetailsArrayList) {
        this.context = context;
        this.protocolDetailsArrayList = protocolDetailsArrayList;
    }

    public int getCount() {
        return this.protocolDetailsArrayList.size();
    }

    /**
     * Returns the entry itself; callers must cast it to ProtocolDetails.
     */
    public Object getItem(int position) {
        return this.protocolDetailsArrayList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates the row and looks up its child views only when the list offers no recycled row;
     * otherwise the holder saved in the tag spares those lookups. The title and description are
     * set on every call, so a reused row never shows the previous entry.
     */
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        if (view == null) {
            view = inflater.inflate(R.layout.protocol_details_list_item, parent, false);
            holder = new ViewHolder();
            holder.textViewProtocolTitle = view.findViewById(R.id.textViewProtocolTitle);
            holder.textviewProtocolDescription = view.findViewById(R.id.textviewProtocolDescription);
            holder.linearlayoutProtoocolDescription = view.findViewById(R.id.linearlayoutProtoocolDescription);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        setTypeFace(holder);
        holder.textViewProtocolTitle.setText(this.protocolDetailsArrayList.get(position).getItem_name());
        holder.textviewProtocolDescription.setText(this.protocolDetailsArrayList.get(position).getItem_details());
        return view;
    }

    /**
     * The title gets the medium-bold face and the description the regular one, both read from
     * assets on each call.
     */
    private void setTypeFace(ViewHolder holder) {
        Typeface font = Typeface.createFromAsset(this.context.getAssets(), "fonts/MyriadPro-Regular.otf");
        Typeface.createFromAsset(this.context.getAssets(), "fonts/MyriadPro-Bold.otf");
        Typeface fontBold = Typeface.createFromAsset(this.context.getAssets(), "fonts/MyriadPro-Medium-Bold.otf");
        holder.textViewProtocolTitle.setTypeface(fontBold);
        holder.textviewProtocolDescription.setTypeface(font);
    }
}
