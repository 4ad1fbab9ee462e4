/*
 * Shows projects as cards in a RecyclerView, one per GetProjectResult in the list given at
 * construction. Each bind writes name, address, project type and distance, outlines cards whose
 * alert is raised and colours the name by role. Tapping a card first stores the chosen project in
 * the static projectResult fields of ProjectDetailsActivity, ProjectNotificationActivity and
 * NotificationAdapter, then calls RelatedProjectsListener.onItemClick. NotificationAdapter later
 * reads its copy of the project to get the project id for a delete, so the tap has to happen
 * before any delete.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telrator.R;
import com.telrator.controller.model.webservice.GetProjectResult;
import com.telrator.view.activity.ProjectDetailsActivity;
import com.telrator.view.activity.ProjectNotificationActivity;

import java.util.ArrayList;

public class HomeRelatedProjectsAdapter extends RecyclerView.Adapter<HomeRelatedProjectsAdapter.HomeRelatedProjectListHolder> {

    /**
     * Held by reference. Both binding and the click handler index into it, so changes to it need a
     * notify call to stay in step with the rows.
     */
    private ArrayList<GetProjectResult> homeRelatedListDataArrayList;
    private Context context;
    private RelatedProjectsListener listener;

    public HomeRelatedProjectsAdapter(Context context, ArrayList<GetProjectResult> homeRelatedListDataArrayList, RelatedProjectsListener listener) {
        this.context = context;
        this.homeRelatedListDataArrayList = homeRelatedListDataArrayList;
        this.listener = listener;

    }

    @Override
    public HomeRelatedProjectListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached here because RecyclerView adds it itself, but the parent is
        // still given so layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_related_projects_adapter, parent, false);

        return new HomeRelatedProjectsAdapter.HomeRelatedProjectListHolder(v);

    }


    /**
     * Loads the font files from assets on each call. The medium-bold face goes to the project name
     * and the regular face to distance, building type and address.
     */
    private void setTypeFace(HomeRelatedProjectsAdapter.HomeRelatedProjectListHolder holder) {
        Typeface mRegular = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        Typeface mSemiBold = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Bold.otf");
        Typeface mBold = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Medium-Bold.otf");
        holder.textviewProjectName.setTypeface(mBold);
        holder.textviewDistance.setTypeface(mRegular);
        holder.textViewBuilding.setTypeface(mRegular);
        holder.textviewAddress.setTypeface(mRegular);

    }

    @Override
    public void onBindViewHolder(HomeRelatedProjectsAdapter.HomeRelatedProjectListHolder holder, final int position) {
        // Declared final so the click handler can read id, role and name from the project bound
        // here.
        final GetProjectResult projectResult = homeRelatedListDataArrayList.get(position);
        setTypeFace(holder);
        holder.textviewProjectName.setText(projectResult.getProject_name());
        holder.textviewAddress.setText(projectResult.getProject_address());
        holder.textViewBuilding.setText(projectResult.getProject_type());
        // The distance is turned to text with String.valueOf and joined to the unit by one space.
        // For example, 3.2 shows as "3.2 " followed by the str_mi text.
        holder.textviewDistance.setText(String.valueOf(projectResult.getDistance_in_miles()) + " " + context.getResources().getString(R.string.str_mi));
        // Only alertraised equal to 1 draws the card_edge outline. Otherwise the background is
        // cleared to null, so a recycled card does not keep the previous card's outline.
        if (projectResult.getAlertraised() == 1) {
            holder.layoutInsideCard.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.card_edge));
        } else {
            holder.layoutInsideCard.setBackgroundDrawable(null);
        }

        // Role 0 shows the name in black, and every other role value uses the primary colour.
        if (projectResult.getRole() == 0) {
            holder.textviewProjectName.setTextColor(context.getResources().getColor(R.color.colorBlack));

        } else {
            holder.textviewProjectName.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }

        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The three static fields are set before the listener runs, so any screen it opens
                // already sees this project.
                ProjectDetailsActivity.projectResult = homeRelatedListDataArrayList.get(position);
                ProjectNotificationActivity.projectResult = homeRelatedListDataArrayList.get(position);
                NotificationAdapter.projectResult = homeRelatedListDataArrayList.get(position);
                // Sends the id, role, the whole result and its name, so the receiver does not have
                // to look anything up again.
                listener.onItemClick(projectResult.getProject_id(), projectResult.getRole(), projectResult, projectResult.getProject_name());
            }
        });


    }


    @Override
    public int getItemCount() {
        // Follows the live list size.
        return homeRelatedListDataArrayList.size();
    }


    /**
     * Caches the card's child views once per created row. The direction image is looked up but not
     * bound in onBindViewHolder.
     */
    public class HomeRelatedProjectListHolder extends RecyclerView.ViewHolder {
        private TextView textviewProjectName, textviewDistance, textViewBuilding, textviewAddress;
        private CardView card_view;
        private LinearLayout layoutInsideCard;
        private ImageView img_direction;

        public HomeRelatedProjectListHolder(View itemView) {
            super(itemView);
            textviewProjectName = itemView.findViewById(R.id.textviewProjectName);
            textviewDistance = itemView.findViewById(R.id.textviewDistance);
            textViewBuilding = itemView.findViewById(R.id.textViewBuilding);
            textviewAddress = itemView.findViewById(R.id.textviewAddress);
            card_view = itemView.findViewById(R.id.card_view);
            layoutInsideCard = itemView.findViewById(R.id.layoutInsideCard);
            img_direction = itemView.findViewById(R.id.img_direction);
        }
    }

    /**
     * The single callback for a card tap, fired after the static project fields have been set.
     */
    public interface RelatedProjectsListener {
        public void onItemClick(int projectId, int projectRole, GetProjectResult projectResult,String projectName);
    }
}
