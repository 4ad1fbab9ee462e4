/*
 * Lists a project's notifications in swipeable rows and deletes one through a web service call.
 * Each bind fills in the title, the message and a time formatted by TimeUtility, and sets the
 * row's SwipeLayout to pull out the bottom_wrapper panel from the right edge. It also hooks that
 * panel's delete text to deleteNotification. The project id for the delete comes from the static
 * projectResult, which HomeRelatedProjectsAdapter sets when a project card is tapped. When the
 * response code is 200, the item leaves the same list the adapter displays, and all rows are
 * redrawn.
 */
package com.telrator.controller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.daimajia.swipe.SwipeLayout;
import com.telrator.R;
import com.telrator.controller.exception.SmartSaftyAlertException;
import com.telrator.controller.helper.VolleyErrorHandler;
import com.telrator.controller.manager.ParseManager;
import com.telrator.controller.manager.VolleySingleton;
import com.telrator.controller.model.NotificationData;
import com.telrator.controller.model.webservice.DeleteNotificationRequest;
import com.telrator.controller.model.webservice.GetProjectResult;
import com.telrator.controller.util.TimeUtility;
import com.telrator.view.activity.ProjectNotificationActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.Holder> {


    /**
     * Overwritten on every bind with the id of the row just bound, so it holds the last row drawn,
     * not the row that was tapped.
     */
    private int notification_id;

    Context context;
    /**
     * Shared with the caller by reference, and items are removed from it in place after a
     * successful delete.
     */
    ArrayList<NotificationData> arrayList;

    /**
     * Static, so every instance shares it, and it starts as an empty GetProjectResult. The delete
     * reads its project id when the request is built, so whatever was stored last before the tap
     * is used.
     */
    public static GetProjectResult projectResult = new GetProjectResult();

    public NotificationAdapter(Context context, ArrayList<NotificationData> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public NotificationAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new NotificationAdapter.Holder(v);
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.Holder holder, final int position) {

        // Item fields are read through arrayList.get(position) each time rather than through a
        // captured local.
        notification_id = arrayList.get(position).getId();
        setTypeFace(holder);

        holder.lblTitle.setText(arrayList.get(position).getTitle());
        holder.lblNotification.setText(arrayList.get(position).getMsg());


        // The raw datetime is passed through TimeUtility.getTime before it is shown.
        holder.lblDateTimeFrom.setText(TimeUtility.getTime(arrayList.get(position).getDatetime()));


        // PullOut makes the delete panel slide in together with the row surface.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        // Swiping from the right edge reveals the delete panel
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.bottom_wrapper));

        // The tap sends the item object itself, so the later removal is by equality rather than by
        // index.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                deleteNotification(arrayList.get(position));


            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds the row's text views, the SwipeLayout and the delete label found in item_notification.
     */
    public class Holder extends RecyclerView.ViewHolder {

        TextView lblTitle, lblNotification, lblDateTimeFrom;
        SwipeLayout swipeLayout;
        TextView tvDelete;


        public Holder(View itemView) {
            super(itemView);

            lblTitle = itemView.findViewById(R.id.lblTitle);
            lblNotification = itemView.findViewById(R.id.lblNotification);
            lblDateTimeFrom = itemView.findViewById(R.id.lblDateTimeFrom);
            swipeLayout = itemView.findViewById(R.id.swipe);
            tvDelete = itemView.findViewById(R.id.tvDelete);


        }
    }


    /**
     * Loads the fonts from assets on each call. Here the message gets the medium-bold face and the
     * title and time get the regular face.
     */
    private void setTypeFace(Holder holder) {
        Typeface mRegular = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        Typeface mSemiBold = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Bold.otf");
        Typeface mBold = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Medium-Bold.otf");


        holder.lblNotification.setTypeface(mBold);
        holder.lblTitle.setTypeface(mRegular);
        holder.lblDateTimeFrom.setTypeface(mRegular);
    }

    /**
     * Posts a delete for one notification of the project held in projectResult. The version strings
     * and platform are fixed values.
     */
    private void deleteNotification(final NotificationData notification) {

        // The body carries fixed version and platform values, the project id from the shared
        // static field and the id of the notification being deleted.
        DeleteNotificationRequest deleteNotificationRequest = new DeleteNotificationRequest();

        deleteNotificationRequest.setApi_app_version("1.0");
        deleteNotificationRequest.setBuild_app_version("1.0");
        deleteNotificationRequest.setPlatform("android");
        deleteNotificationRequest.setProject_id(projectResult.getProject_id());
        deleteNotificationRequest.setNotification_id(notification.getId());

        JSONObject jsonObject = null;
        // If building the JSON fails, the exception is only printed, and the request is still
        // created with a null body.
        try {
            jsonObject = ParseManager.prepareJsonRequest(deleteNotificationRequest);
            Log.e("REQUEST:", "" + jsonObject);
        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }
        // Every delete goes on the app's one request queue.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app.backend.example/index.php/api/delete_notification", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null response is ignored, leaving the list and rows untouched.
                if (response != null) {
                    // The server message is shown whatever the response code. The context has to
                    // be a ProjectNotificationActivity, or the cast throws. Any exception here,
                    // including a missing message or response_code key, is caught silently, so
                    // neither removal nor refresh happens.
                    try {
                        Log.e("RESPONSE:", "" + response);
                        ((ProjectNotificationActivity) context).showAlertDialog(response.getString("message"), null, context.getString(R.string.str_ok), 0);
                        // A deleted notification leaves the list; every row is then rebound from
                        // arrayList as it now stands.
                        if (response.getInt("response_code") == 200) arrayList.remove(notification);
                        notifyDataSetChanged();

                    } catch (Exception e) {

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network and server errors go to VolleyErrorHandler, and the list stays as it
                // was.
                new VolleyErrorHandler().getErrorMessage(error);

            }
        });
        VolleySingleton.getInstance(context).addTorequestque(jsonObjectRequest);
    }

}
