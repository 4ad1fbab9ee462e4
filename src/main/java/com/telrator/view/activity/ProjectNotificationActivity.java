/*
 * Lists the general notifications for the project held in the static projectResult. onCreate finds
 * the views, sets the title to the project name and makes the back image finish the activity.
 * getNotificationList then builds a request carrying the project id and fixed version and platform
 * values, turns it into JSON with ParseManager and queues it through the shared Volley queue. With
 * response code 200, each result item becomes a NotificationData and the list goes to a
 * RecyclerView adapter. Any other code shows the server's message in the empty-state text, while
 * transport errors and parse failures become short toasts.
 */
package com.telrator.view.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.ParseError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.telrator.R;
import com.telrator.controller.adapter.NotificationAdapter;
import com.telrator.controller.exception.SmartSaftyAlertException;
import com.telrator.controller.helper.VolleyErrorHandler;
import com.telrator.controller.manager.ParseManager;
import com.telrator.controller.manager.VolleySingleton;
import com.telrator.controller.model.NotificationData;
import com.telrator.controller.model.webservice.GetProjectResult;
import com.telrator.controller.model.webservice.NotificationRequest;
import com.telrator.view.fragment.ApplicationAlertDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The positive-button callback closes the screen, so any dialog opened through showAlertDialog
 * ends this activity on OK.
 */
public class ProjectNotificationActivity extends AppCompatActivity implements ApplicationAlertDialog.AlertDialogActionListener {

    private ImageView img_back;
    private TextView tv_title;
    private RecyclerView rv_notification;
    private NotificationAdapter adapter;
    /**
     * Static and shared; the title and the requested project id both come from it, and if nothing
     * has replaced it they come from a freshly constructed GetProjectResult.
     */
    public static GetProjectResult projectResult = new GetProjectResult();
    /**
     * Items are appended on each successful response; onCreate sends one request, so one list is
     * built per activity instance.
     */
    private ArrayList<NotificationData> arrayList = new ArrayList<>();
    private TextView textViewEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_notification);

        initializeData();
        getNotificationList();
    }

    private void initializeData() {
        img_back = findViewById(R.id.img_back);
        rv_notification = findViewById(R.id.rv_notification);
        tv_title = findViewById(R.id.tv_title);
        textViewEmpty = findViewById(R.id.textViewEmpty);
        // The empty-state text stays hidden until a response with a code other than 200 arrives.
        textViewEmpty.setVisibility(View.GONE);
        tv_title.setText(projectResult.getProject_name());
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getNotificationList() {
        NotificationRequest notificationRequest = getNotificationRequest();
        // If prepareJsonRequest throws, the stack trace is printed, requestBody stays null and the
        // request is still sent.
        JSONObject requestBody = null;
        try {
            requestBody = ParseManager.prepareJsonRequest(notificationRequest);
            Log.e("REQUEST:",""+requestBody);
        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }
        JsonObjectRequest notificationListRequest = new JsonObjectRequest(Request.Method.POST, "https://api.site-warden.example/index.php/api/get_general_notification", requestBody,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // response_code is a field in the JSON body, separate from the HTTP
                            // status; if it is missing, getInt throws and the catch shows a
                            // parse-error toast.
                            if (response.getInt("response_code") == 200) {
                                Log.e("RESPONSE:" , ""+response);
                                JSONArray result = response.getJSONArray("result");

                                // Every item needs id, title, message and created_at.
                                // getInt/getString throw on a missing one, no adapter is set,
                                // and the catch below shows the parsing error.
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject jsonObject = result.getJSONObject(i);
                                    int id = jsonObject.getInt("id");
                                    String title = jsonObject.getString("title");
                                    String message = jsonObject.getString("message");
                                    String datetime = jsonObject.getString("created_at");

                                    NotificationData notificationData = new NotificationData();
                                    notificationData.setId(id);
                                    notificationData.setTitle(title);
                                    notificationData.setMsg(message);
                                    notificationData.setDatetime(datetime);

                                    arrayList.add(notificationData);
                                }

                                // Pass result to recyclerview
                                adapter = new NotificationAdapter(ProjectNotificationActivity.this,arrayList);
                                rv_notification.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                                rv_notification.setAdapter(adapter);



                            } else {
                                // A missing message key throws here and ends in the same
                                // parse-error toast.
                                String message = response.getString("message");
                                textViewEmpty.setText(message);
                                textViewEmpty.setVisibility(View.VISIBLE);
                                rv_notification.setVisibility(View.GONE);

                            }
                        } catch (Exception e) {
                            // Wrapping the exception in ParseError lets the same handler format
                            // parse failures and network errors.
                            Toast.makeText(ProjectNotificationActivity.this.getApplicationContext(), "" + new VolleyErrorHandler().getErrorMessage(new ParseError(e)), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                , new Response.ErrorListener() {  // This code is executed if there is an error.
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage = new VolleyErrorHandler().getErrorMessage(error);
                Toast.makeText(ProjectNotificationActivity.this.getApplicationContext(), "" + errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

        // Only queues the request; results arrive later through the two listeners above.
        VolleySingleton.getInstance(this).addTorequestque(notificationListRequest);


    }

    private NotificationRequest getNotificationRequest() {
        NotificationRequest notificationRequest = new NotificationRequest();

        // Version and platform are fixed values here; only the project id varies between requests.
        notificationRequest.setApi_app_version("1.0");
        notificationRequest.setBuild_app_version("1.0");
        notificationRequest.setPlatform("android");
        notificationRequest.setProject_id(projectResult.getProject_id());
        return notificationRequest;
    }

    @Override
    public void onPositiveButtonClick(int requestCode) {
        finish();
    }

    /**
     * Uses the framework fragment manager; the dialog's positive button reaches
     * onPositiveButtonClick, which finishes the activity.
     */
    public void showAlertDialog(String message, String title, String ok, int requestCode) {
        ApplicationAlertDialog appDialog = ApplicationAlertDialog.getInstance(this, message, title, ok, requestCode);
        appDialog.show(getFragmentManager(), "dialog");
    }
}
