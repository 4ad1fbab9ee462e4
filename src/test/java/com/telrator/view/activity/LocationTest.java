/*
 * Tests how the app tracks the device position. Home reads the last known GPS fix, saves its
 * latitude under CURRENT_LATTITUDE, shows distances from it and starts GetCurrentLocationService.
 * The service is then run by hand against simulated fixes: one about 3.5 miles from the saved
 * position reaches the backend and the saved latitude, while one about 2.2 miles away leaves both
 * unchanged. A second test checks that home with no fix settles, then reads a fix once restarted.
 */
package com.telrator.view.activity;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

import com.telrator.JobTest;
import com.telrator.R;
import com.telrator.controller.helper.SharePreference;
import com.telrator.controller.service.GetCurrentLocationService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import host.AppStart;
import host.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationTest extends JobTest {

    @Test
    public void thePositionIsSentWithTheProjectsAndFixesFarEnoughAwayAreReported() throws Exception {
        signIn(1, "15550100001");
        // Both location permissions and CAMERA are granted up front so home runs without
        // permission prompts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        LocationManager manager = app.getSystemService(LocationManager.class);
        ShadowLocationManager device = shadowOf(manager);
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(40.7033, -74.017)); // at Harbour Tower

        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerviewelatedProjects);
        // "0.0 mi" appears once Harbour Tower's distance is measured from this very fix.
        waitUntil(() -> AppStart.visibleTexts(list).contains("0.0 mi"));
        assertEquals("40.7033", SharePreference.getdata(app, "CURRENT_LATTITUDE"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GetCurrentLocationService.class.getName(), service.getComponent().getClassName());

        Robolectric.buildService(GetCurrentLocationService.class, service).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // 0.032 degrees of latitude is about 2.2 miles, at roughly 69 miles per degree.
        device.simulateLocation(at(40.7033 + 0.032, -74.017)); // about 2.2 miles: kept to itself
        ShadowLooper.idleMainLooper();
        // Still a single broadcast after this fix, and the saved latitude is unchanged.
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        assertEquals("40.7033", SharePreference.getdata(app, "CURRENT_LATTITUDE"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the service asks for a fix a minute
        // 0.05 degrees of latitude is about 3.45 miles.
        device.simulateLocation(at(40.7033 + 0.05, -74.017)); // about 3.5 miles: reported
        // Polls the backend until its first user gains a lat field.
        waitUntil(() -> new JSONObject(Backend.get("/stub/state")).getJSONArray("users").getJSONObject(0).has("lat"));
        JSONObject alice = new JSONObject(Backend.get("/stub/state")).getJSONArray("users").getJSONObject(0);
        // 40.7033 + 0.05 gives 40.7533 up to floating-point error, hence the 1e-9 tolerance.
        assertEquals(40.7533, alice.getDouble("lat"), 1e-9);
        assertEquals(-74.017, alice.getDouble("lng"), 1e-9);
        // Compared with String.valueOf of the same sum, so it matches whatever digits that double
        // prints with.
        assertEquals(String.valueOf(40.7033 + 0.05), SharePreference.getdata(app, "CURRENT_LATTITUDE"));
    }

    @Test
    public void withNoKnownPositionHomeAsksAgainOnItsNextStart() throws Exception {
        signIn(1, "15550100001");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        ShadowLocationManager device = shadowOf(app.getSystemService(LocationManager.class));
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true); // just switched on: no position yet

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class))
                .create().start().resume(); // each connection is answered in its own task
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs at most 100 tasks one at a time; if home kept posting new connection attempts, the
        // looper would not go idle and the assertion below fails.
        for (int i = 0; i < 100 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue("home keeps connecting for a position", looper.isIdle());

        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(40.7033, -74.017));
        // Going through restart lets start and resume run again, now that a last known fix exists.
        home.pause().stop().restart().start().resume();
        waitUntil(() -> "40.7033".equals(SharePreference.getdata(app, "CURRENT_LATTITUDE")));
    }

    private static Location at(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Stamped with the current wall-clock and elapsed times so the fix counts as recent.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }
}
