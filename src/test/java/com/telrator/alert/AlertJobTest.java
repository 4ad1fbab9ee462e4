/*
 * Helpers for alert tests that act both as other users and as this device. post sends a JSON body
 * straight to the server's API, and lastAlert and deliverLastPushTo read what the server recorded.
 * The push is fed to the app's Firebase service, so the app starts screens and services; started,
 * forgetStoppedServices and assertSirenStopped then read those from Robolectric's queues. The
 * remaining helpers open screens, wait on dialogs and read texts.
 */
package com.telrator.alert;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.telrator.JobTest;
import com.telrator.R;
import com.telrator.controller.service.MyFirebaseMessagingService;
import com.telrator.controller.service.RingtonePlayingService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import host.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The alert jobs: other users' apps reach the server directly, and its pushes reach this app. */
public abstract class AlertJobTest extends JobTest {

    /** Sends a request as another user's app would. */
    protected static JSONObject post(String api, String body) throws Exception {
        // The value returned by Backend.start() is used as the base address, and each call opens a
        // new connection.
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.start() + "/index.php/api/" + api).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // HttpURLConnection throws here on an error status, so a failed request fails the test
        // instead of returning a body.
        try (InputStream in = c.getInputStream()) {
            in.transferTo(bytes);
        }
        return new JSONObject(bytes.toString("UTF-8"));
    }

    protected static JSONObject lastAlert() throws Exception {
        JSONArray alerts = new JSONObject(Backend.get("/stub/state")).getJSONArray("alerts");
        // The newest alert is the last entry in the array; an empty list makes getJSONObject
        // throw.
        return alerts.getJSONObject(alerts.length() - 1);
    }

    /** Delivers the last push the server recorded for the user, as Firebase would. */
    protected static void deliverLastPushTo(int userId) throws Exception {
        JSONArray pushes = new JSONObject(Backend.get("/stub/state")).getJSONArray("pushes");
        JSONObject data = null;
        for (int i = 0; i < pushes.length(); i++) {
            // Later matches overwrite earlier ones, so the latest push to that user is the one
            // delivered.
            if (pushes.getJSONObject(i).getInt("to") == userId) {
                data = pushes.getJSONObject(i).getJSONObject("data");
            }
        }
        assertNotNull("no push to user " + userId, data);
        RemoteMessage.Builder message = new RemoteMessage.Builder("x");
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            message.addData(key, data.getString(key));
        }
        // The service is created fresh and called directly, so whatever it starts lands in the
        // application's queues for the test to read.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
    }

    /** The last activity started of that class; the ones started after it are dropped. */
    protected Intent started(Class<? extends Activity> screen) {
        // Intents are popped one at a time, and any that do not match, including those with no
        // component, are consumed and lost.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /** Forgets the services stopped so far, e.g. the siren that an arriving push stops first. */
    protected void forgetStoppedServices() {
        // Draining the queue means the next stop read is one that happens after this call.
        while (shadowOf(app).getNextStoppedService() != null) {
            // dropped
        }
    }

    protected void assertSirenStopped() {
        // Throws if no stop was recorded, and fails if the next stop is another service.
        assertEquals(RingtonePlayingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the views exist and the
        // receivers registered in onResume are in place.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the screen's dialog of that kind to show. */
    protected static <T extends DialogFragment> T dialog(Activity activity, Class<T> kind) throws Exception {
        // Both checks are needed, because the fragment can sit under the tag before its dialog
        // exists, and findViewById on it would then fail.
        waitUntil(() -> kind.isInstance(activity.getFragmentManager().findFragmentByTag("dialog"))
                && ((DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog")).getDialog() != null);
        return kind.cast(activity.getFragmentManager().findFragmentByTag("dialog"));
    }

    /** Waits for the progress dialog shown last to close. */
    protected static void waitForTheProgressToEnd() throws Exception {
        // The dialog is captured before waiting, so a later dialog cannot replace the one being
        // watched.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
    }

    protected static void click(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
    }

    protected static String message(DialogFragment dialog) {
        return ((TextView) dialog.getDialog().findViewById(R.id.textViewMessage)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
