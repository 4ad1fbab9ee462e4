/*
 * Checks when the raise-alarm button on the project screen is enabled. assertAlarm compares both
 * the enabled flag and the drawable it was created from. With no location, a worker is too far
 * away and gets a disabled button while an admin gets an enabled one, and offline every user's is
 * disabled. With a simulated location on site, a worker can raise the alarm until another member
 * has raised one, which post sends straight to the server.
 */
package com.telrator.view.activity;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrator.R;
import com.telrator.view.ProjectTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import host.Backend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RaiseAlarmButtonTest extends ProjectTest {

    private static void assertAlarm(boolean enabled, ProjectDetailsActivity activity) {
        ImageView alarm = activity.findViewById(R.id.imageViewRaiseAlarm);
        assertEquals(enabled, alarm.isEnabled());
        // The icon must change with the state, not just the enabled flag.
        assertEquals(enabled ? R.drawable.ic_alert_button : R.drawable.ic_disable_alert_button, shadowOf(alarm.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void farFromTheSiteOnlyAnAdminCanRaiseTheAlarmAndNoOneCanOffline() throws Exception {
        // no location permission: the distance is counted from 0,0
        ProjectDetailsActivity worker = openProject(2, "15550100002", "Harbour Tower");
        // The extra carries the distance; from 0,0 it is well over the limit of 2 the test uses.
        assertTrue(worker.getIntent().getDoubleExtra("PROJECT_DISTANCE", 0) > 2);
        assertAlarm(false, worker);

        // User 1 opens the same far project and still gets an enabled button.
        ProjectDetailsActivity admin = openProject(1, "15550100001", "Harbour Tower");
        assertAlarm(true, admin);

        goOffline();
        // Rebuilt from the admin's intent after going offline, so only connectivity differs.
        assertAlarm(false, Robolectric.buildActivity(ProjectDetailsActivity.class, admin.getIntent()).setup().get());
    }

    @Test
    public void aWorkerOnSiteCanRaiseTheAlarmUnlessOneIsAlreadyRaised() throws Exception {
        // Location permissions let the app read the simulated fix below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location onSite = new Location(LocationManager.GPS_PROVIDER);
        // Coordinates at the site, so the listed distance begins with "0.0".
        onSite.setLatitude(40.7040);
        onSite.setLongitude(-74.0165);
        onSite.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(onSite);

        assertAlarm(true, open(homeOnSite(), "Harbour Tower"));

        // User 3 raises an alert on project 1 on the server, as another member would.
        post("raisedalert_enduser", "{\"user_id\":3,\"project_id\":1,\"reason\":2}");
        ProjectDetailsActivity alerted = open(homeOnSite(), "Harbour Tower");
        // Still on site, so the disabled button below comes from the raised alert, not distance.
        assertFalse(alerted.getIntent().getDoubleExtra("PROJECT_DISTANCE", 9) > 2);
        assertAlarm(false, alerted);
    }

    /** The home screen once the project list shows the distance from where the worker is. */
    private MainActivity homeOnSite() throws Exception {
        MainActivity main = home(2, "15550100002");
        RecyclerView list = main.findViewById(R.id.recyclerviewelatedProjects);
        // Waits until the first row shows the on-site distance, so the location has been applied
        // before the project opens.
        waitUntil(() -> ((TextView) list.getChildAt(0).findViewById(R.id.textviewDistance)).getText().toString().startsWith("0.0"));
        return main;
    }

    /** Another member's call to the server. */
    private static void post(String api, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Backend.start() + "/index.php/api/" + api).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        // Anything but 200 fails the test; the reply body is closed unread.
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }
}
