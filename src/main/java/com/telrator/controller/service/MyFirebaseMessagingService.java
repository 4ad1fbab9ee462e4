/*
 * Turns Firebase Cloud Messaging pushes into alert screens, sounds and notifications. A
 * notification payload only raises a fixed "Alert from user" notice. A data payload first stops
 * the ringtone service and closes any alert screen left from an earlier push. It then reads
 * user_type and alert_flag, opens the matching activity with extras taken from the payload, and
 * may restart the ringtone and post a notice. handleNotification does its work only while the app
 * is in the foreground. The instance fields hold the values of the most recent data message.
 */
package com.telrator.controller.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telrator.R;
import com.telrator.controller.util.NotificationUtil.NotificationUtils;
import com.telrator.view.activity.DeactivateProtocolActivity;
import com.telrator.view.activity.DismissDialogActivity;
import com.telrator.view.activity.EmergencyReasonActivity;
import com.telrator.view.activity.EmergencyTypeActivity;
import com.telrator.view.activity.MainActivity;
import com.telrator.view.activity.ShowMeWhereToGoActivity;
import com.telrator.view.fragment.ApplicationAlertDialog;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements ApplicationAlertDialog.AlertDialogActionListener {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    private NotificationUtils notificationUtils;

    /**
     * Overwritten by each data message; user_type is required, the rest are optional.
     */
    private String user_type, project_id = null, log_id = null, body = null, title = null,project_name = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.e(TAG, "From: " + remoteMessage);

        if (remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            // The notification body is only logged; the text shown is always this fixed string.
            handleNotification("Alert from user");

            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
        }


        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {

            // Each screen is closed in its own try block, so a failure on one, such as a null
            // static reference when that screen is not open, is caught and the rest still close.
            // Ringtone and screens are cleared before the new message opens its own screen.
            try {
                stopAlarm();
                EmergencyReasonActivity.clearBackStack.finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                EmergencyTypeActivity.clearBackStack.finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                stopAlarm();
                ShowMeWhereToGoActivity.clearBackStack.finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                stopAlarm();
                DismissDialogActivity.clearBackStack.finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                stopAlarm();
                DeactivateProtocolActivity.clearBackStack.finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            try {

                // If either key is missing, get returns null and toString throws. The outer catch
                // logs it and drops the message, after the old screens were already closed.
                user_type = remoteMessage.getData().get("user_type").toString();
                String alert_flag = remoteMessage.getData().get("alert_flag").toString();

                // Optional fields are null when their key is missing, so no value is left over
                // from an earlier message.
                try {
                    project_id = remoteMessage.getData().get("project_id");
                    log_id = remoteMessage.getData().get("log_id");
                    body = remoteMessage.getData().get("body");
                    title = remoteMessage.getData().get("title");
                    project_name = remoteMessage.getData().get("project_name");

                    Log.e(TAG, "Data Payload: " + "project_id"+ project_id);
                    Log.e(TAG, "Data Payload: " + "log_id"+ log_id);
                    Log.e(TAG, "Data Payload: " + "body" + body);
                    Log.e(TAG, "Data Payload: " + "title" + title);
                    Log.e(TAG, "Data Payload: " + "user_type"+ user_type);
                    Log.e(TAG, "Data Payload: " + "project_name"+ project_name);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Dispatch: user "0" with flag "1" gives the reason screen; users "1" or "2"
                    // with flag "2" give the directions screen; the same users with flag "3" give
                    // the dismiss screen; only user "1" with flag "4" gives deactivation. Any
                    // other pair, such as user "2" with flag "4", does nothing further.
                    if (user_type.equals("0") && alert_flag.equals("1"))
                    {
                        // result must be a JSON string holding mobile, reason, created_at and
                        // comment. A missing key makes getString throw before startActivity, so no
                        // screen opens and no sound plays.
                        String result = remoteMessage.getData().get("result").toString();

                        JSONObject resultJson = new JSONObject(result);
                        String mobile = resultJson.getString("mobile");
                        String reason = resultJson.getString("reason");
                        String created_at = resultJson.getString("created_at");
                        String comment = resultJson.getString("comment");

                        Intent intent = new Intent(getApplicationContext(), EmergencyReasonActivity.class);
                        // The extra keys, "CREADTED_AT" included, are used as spelled here and
                        // must match what the receiving activity reads.
                        intent.putExtra("MOBILE_NO", mobile);
                        intent.putExtra("REASON",  reason);
                        intent.putExtra("CREADTED_AT", created_at);
                        intent.putExtra("PROJECT_ID",  project_id);
                        intent.putExtra("LOG_ID", log_id);
                        intent.putExtra("COMMENTS", comment);
                        // setFlags replaces any earlier flags before NEW_TASK is added. A Service
                        // context needs NEW_TASK to start an activity, and REORDER_TO_FRONT brings
                        // an existing instance forward instead of stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("FINISH_ACTIVITY_ON_BACK_STACK", "YES");
                        startActivity(intent);
                        // The ringtone keeps playing until the next data message calls stopAlarm.
                        startService(new Intent(getApplicationContext(), RingtonePlayingService.class));

                        // When reason is empty, the comment is shown instead. If both are empty,
                        // the text ends with the label and a trailing space.
                        if(!reason.equals("")) {
                            handleNotification(getString(R.string.str_reason_for_alert_raise) + " " + reason);
                        }
                        else
                        {
                            handleNotification(getString(R.string.str_reason_for_alert_raise) + " " + comment);
                        }


                    } else if ((user_type.equals("1") && alert_flag.equals("2")) ||
                            (user_type.equals("2") && alert_flag.equals("2"))) {

                        String result = remoteMessage.getData().get("result").toString();

                        JSONObject resultJson = new JSONObject(result);
                        String mobile = resultJson.getString("mobile");
                        String reason = resultJson.getString("reason");
                        String created_at = resultJson.getString("created_at");
                        String comment = resultJson.getString("comment");

                        Intent intent = new Intent(getApplicationContext(), ShowMeWhereToGoActivity.class);
                        // Here setFlags adds NEW_TASK alone, so no reorder flag applies.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("MOBILE_NO", mobile);
                        intent.putExtra("REASON", reason);
                        intent.putExtra("CREADTED_AT", created_at);
                        intent.putExtra("PROJECT_ID",  project_id);
                        intent.putExtra("LOG_ID", log_id);
                        intent.putExtra("COMMENTS", comment);
                        intent.putExtra("FINISH_ACTIVITY_ON_BACK_STACK", "YES");
                        startActivity(intent);
                        startService(new Intent(getApplicationContext(), RingtonePlayingService.class));
                        handleNotification(getString(R.string.alert_raised));

                    } else if ((user_type.equals("1") && alert_flag.equals("3")) ||
                            (user_type.equals("2") && alert_flag.equals("3"))) {

                        // For dismissal, reason is a top-level data key, not a field inside
                        // result. This branch starts no ringtone and posts no notice.
                        String reason = remoteMessage.getData().get("reason").toString();
                        Intent intent = new Intent(getApplicationContext(), DismissDialogActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("FINISH_ACTIVITY_ON_BACK_STACK", "YES");
                        intent.putExtra("REASON", reason);
                        startActivity(intent);

                    } else if ((user_type.equals("1") && alert_flag.equals("4"))) {

                        Intent intent = new Intent(getApplicationContext(), DeactivateProtocolActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("FINISH_ACTIVITY_ON_BACK_STACK", "YES");
                        startActivity(intent);
                        // Only this branch and the first two raise a notice.
                        handleNotification(getString(R.string.str_safty_protocol_deactivated));
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                Log.e(TAG, "Exception: " + ex.getMessage());
            }
        }
    }

    /**
     * In the background this method does nothing, so no broadcast, sound or notification happens.
     */
    private void handleNotification(String message) {
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {

            // app is in foreground, broadcast the push message
           Intent pushNotification = new Intent("pushNotification");
           pushNotification.putExtra("message", message);
           LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

           // play notification sound
           NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
           notificationUtils.playNotificationSound();

           Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
           resultIntent.putExtra("message", message);
           // The timestamp is passed as an empty string, and tapping the notice opens MainActivity
           // with the message.
           showNotificationMessage(getApplicationContext(), getString(R.string.app_name), message, "", resultIntent);
        }
    }

    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        // Replaces the shared notificationUtils field on every call.
        notificationUtils = new NotificationUtils(context);
        // Sets the flags to NEW_TASK plus CLEAR_TASK, dropping any others. When the intent is
        // launched, the existing task is cleared and a fresh one starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Same as showNotificationMessage, but the image URL is passed on as well.
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

    //To stop current running playback
    private void stopAlarm() {
        // Stopping the service when it is not running has no effect, so this can be called before
        // every screen close.
        stopService(new Intent(getApplicationContext(), RingtonePlayingService.class));
    }

    /**
     * Dialog positive-button clicks are ignored here.
     */
    @Override
    public void onPositiveButtonClick(int dialogId) {

    }
}
