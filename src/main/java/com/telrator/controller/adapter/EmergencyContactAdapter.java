/*
 * Lists emergency contacts, each row showing a designation, full name, formatted phone number and
 * a profile picture loaded from a URL. Four taps go back to the listener: SMS and call with the
 * contact number, mail with the email address, and the picture with its image URL. Row data is
 * captured when the row is bound, except for the picture tap, which looks the item up again by the
 * position stored in the image's tag.
 */
package com.telrator.controller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrator.R;
import com.telrator.controller.model.webservice.EmergencyContactResult;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class EmergencyContactAdapter extends RecyclerView.Adapter<EmergencyContactAdapter.EmergencyContactHolder> {
    private Context context;
    private ArrayList<EmergencyContactResult> emergencyContactArrayList;
    private EmergencyContactListener listener;

    /**
     * Implemented by the owning screen; the adapter only forwards values and takes no action
     * itself.
     */
    public interface EmergencyContactListener {
        void onImageClick(String imageUrl);

        void onItemContactClick(String contactNo);

        void onItemMailClick(String email);

        void onItemSmsClick(String contactNo);
    }

    public EmergencyContactAdapter(Context context, ArrayList<EmergencyContactResult> emergencyContactArrayList, EmergencyContactListener listener) {
        this.context = context;
        this.emergencyContactArrayList = emergencyContactArrayList;
        this.listener = listener;
    }

    public EmergencyContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmergencyContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.emergency_contact_adapter, parent, false));
    }

    public void onBindViewHolder(EmergencyContactHolder holder, int position) {
        setTypeFace(holder);
        final EmergencyContactResult emergencyContactResult = this.emergencyContactArrayList.get(position);
        if (emergencyContactResult != null) {
            holder.textViewDesignation.setText(emergencyContactResult.getDesignation());
            holder.textviewContactname.setText(emergencyContactResult.getFirst_name() + " " + emergencyContactResult.getLast_name());
            // Splits the number into its last ten characters and whatever comes before them, e.g.
            // "15551234567" gives "5551234567" and "1", shown as "+1 (555) 123-4567". A number
            // shorter than ten characters, e.g. "911", is shown as it is; a missing one shows none.
            String phoneNumber = emergencyContactResult.getContact_no();
            if (phoneNumber == null || phoneNumber.length() < 10) {
                holder.textviewContactnum.setText(phoneNumber);
            } else {
                String localNumber = phoneNumber.substring(phoneNumber.length() - 10);
                String countryCode = phoneNumber.substring(0, phoneNumber.length() - localNumber.length());
                // The regex needs at least seven digits in a row: "5551234567" becomes "(555)
                // 123-4567", while a local part like "555-123-45" has no match and is kept as it
                // is. Exactly ten characters give an empty country code, so the text starts with
                // "+ ".
                holder.textviewContactnum.setText("+" + countryCode + " " + localNumber.replaceFirst("(\\d{3})(\\d{3})(\\d+)", "($1) $2-$3"));
            }
            // Picasso loads the picture asynchronously into the circle view; the default profile
            // drawable shows while it loads and stays if loading fails.
            Picasso.with(this.context).load(emergencyContactResult.getProfile_picture()).placeholder(R.drawable.default_prof).error(R.drawable.default_prof).into(holder.circleImageViewContact);
        }
        // Each listener holds the item bound to this row, so a tap sends that item's number or
        // email; rebinding replaces the listeners.
        holder.imgeviewSms.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EmergencyContactAdapter.this.listener.onItemSmsClick(emergencyContactResult.getContact_no());
            }
        });
        holder.imgeviewCall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EmergencyContactAdapter.this.listener.onItemContactClick(emergencyContactResult.getContact_no());
            }
        });
        holder.imgeviewMail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EmergencyContactAdapter.this.listener.onItemMailClick(emergencyContactResult.getContact_email());
            }
        });
        // The position is stored as an Integer tag so the shared listener class can find the item
        // on tap.
        holder.circleImageViewContact.setTag(position);
        holder.circleImageViewContact.setOnClickListener(new AdapterClickListener());
    }

    /**
     * Sets the medium-bold face on the designation and the regular face on the name and number,
     * reading the font files from assets on every bind.
     */
    private void setTypeFace(EmergencyContactHolder holder) {
        Typeface font = Typeface.createFromAsset(this.context.getAssets(), "fonts/MyriadPro-Regular.otf");
        Typeface.createFromAsset(this.context.getAssets(), "fonts/MyriadPro-Bold.otf");
        Typeface fontBold = Typeface.createFromAsset(this.context.getAssets(), "fonts/MyriadPro-Medium-Bold.otf");
        holder.textViewDesignation.setTypeface(fontBold);
        holder.textviewContactname.setTypeface(font);
        holder.textviewContactnum.setTypeface(font);
    }

    public int getItemCount() {
        return this.emergencyContactArrayList.size();
    }

    public class EmergencyContactHolder extends RecyclerView.ViewHolder {
        private CircleImageView circleImageViewContact;
        private ImageView imgeviewCall;
        private ImageView imgeviewMail;
        private ImageView imgeviewSms;
        private TextView textViewDesignation;
        private TextView textviewContactname;
        private TextView textviewContactnum;

        public EmergencyContactHolder(View itemView) {
            super(itemView);
            this.textViewDesignation = itemView.findViewById(R.id.textViewDesignation);
            this.textviewContactname = itemView.findViewById(R.id.textviewContactname);
            this.textviewContactnum = itemView.findViewById(R.id.textviewContactnum);
            this.imgeviewSms = itemView.findViewById(R.id.imgeviewSms);
            this.imgeviewCall = itemView.findViewById(R.id.imgeviewCall);
            this.imgeviewMail = itemView.findViewById(R.id.imgeviewMail);
            this.circleImageViewContact = itemView.findViewById(R.id.circleImageViewContact);
        }
    }

    /**
     * A new instance is made on each bind. It reads the list at tap time using the stored tag, so
     * it reports whatever item sits at that index then. The id check passes for the profile image,
     * the only view it is attached to here.
     */
    private class AdapterClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (v.getId() == R.id.circleImageViewContact) {
                EmergencyContactAdapter.this.listener.onImageClick(EmergencyContactAdapter.this.emergencyContactArrayList.get((Integer) v.getTag()).getProfile_picture());
            }
        }
    }
}
