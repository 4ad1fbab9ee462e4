/*
 * Runs the alert pushes end to end: requests go to the server as other users, the recorded push is
 * delivered to this app, and the tests check which screens and services it starts. Other tests
 * drive TimerService and RingtonePlayingService directly to check the ticking, the siren's sound
 * and torch, and that stopping ends their work.
 */
package com.telrator.alert;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;

import com.telrator.R;
import com.telrator.controller.service.RingtonePlayingService;
import com.telrator.controller.service.TimerService;
import com.telrator.view.activity.DeactivateProtocolActivity;
import com.telrator.view.activity.DismissDialogActivity;
import com.telrator.view.activity.EmergencyReasonActivity;
import com.telrator.view.activity.ShowMeWhereToGoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlertPushTest extends AlertJobTest {

    /**
     * Pops the next started service and fails unless it is of the given class.
     */
    private Intent nextService(Class<?> service) {
        Intent next = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void workersAlertOpensTheAlertScreenWithTimerAndSirenUntilTheNextPush() throws Exception {
        // User 2 raises an alert on project 1, and the push checked is the one sent to user 1.
        post("raisedalert_enduser", "{\"user_id\":2,\"project_id\":1,\"reason\":1}");
        deliverLastPushTo(1);

        Intent screen = started(EmergencyReasonActivity.class);
        Intent siren = nextService(RingtonePlayingService.class);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        EmergencyReasonActivity alert = open(EmergencyReasonActivity.class, screen);
        assertEquals("Mobile number: 15550100002", text(alert, R.id.textViewMobileNo));
        assertEquals("Reason: Medical", text(alert, R.id.textViewReason));

        Intent timer = nextService(TimerService.class);
        // The timer gets the alert's creation time as the server stored it.
        assertEquals(lastAlert().getString("created_at"), timer.getStringExtra("CREADTED_AT"));
        ServiceController<TimerService> ticking = Robolectric.buildService(TimerService.class, timer).create().startCommand(0, 1);
        // Waits for the first broadcast to replace the initial 00:00:00.
        waitUntil(() -> !text(alert, R.id.textViewTimer).endsWith("00:00:00"));
        // The alert was just created, so the elapsed time is under ten minutes.
        assertTrue(text(alert, R.id.textViewTimer).matches("Time since the alert: 00:0\\d:\\d\\d"));
        ticking.destroy();

        // ShadowMediaPlayer needs media info for a source before the service can prepare and play
        // it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ServiceController<RingtonePlayingService> ringing = Robolectric.buildService(RingtonePlayingService.class, siren).create().startCommand(0, 1);
        // Private fields are read by name, so renaming them in the service breaks this test.
        MediaPlayer player = ReflectionHelpers.getField(ringing.get(), "mMediaPlayer");
        assertEquals(R.raw.notification_siren, shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        Camera torch = ReflectionHelpers.getField(ringing.get(), "camera");
        // The torch may come on only after startCommand returns, so the test waits for it.
        waitUntil(() -> Camera.Parameters.FLASH_MODE_TORCH.equals(torch.getParameters().getFlashMode()));
        ringing.destroy();

        // Clears the stops from earlier steps, so the check below sees the one caused by the
        // accept push.
        forgetStoppedServices();
        // User 3 accepts log 1, and the push to user 1 must close the alert screen, stop the siren
        // and start ShowMeWhereToGoActivity.
        post("accept_alert", "{\"user_id\":3,\"log_id\":1}");
        deliverLastPushTo(1);
        assertTrue(alert.isFinishing());
        assertSirenStopped();
        started(ShowMeWhereToGoActivity.class);
    }

    @Test
    public void adminsAlertDeclineAndDeactivationOpenTheirScreens() throws Exception {
        post("raisedalert_enduser", "{\"user_id\":2,\"project_id\":1,\"reason\":1}");
        // A decline by user 3 reaches user 2, who raised the alert, with the decline text as
        // REASON.
        post("decline_alert", "{\"user_id\":3,\"log_id\":1,\"decline_id\":2}");
        deliverLastPushTo(2);
        assertEquals("False alarm", started(DismissDialogActivity.class).getStringExtra("REASON"));

        // User 1 raises a second alert; user 3 gets ShowMeWhereToGoActivity with the reason text
        // and the raiser's number, and the siren starts.
        post("raisedalert_enduser", "{\"user_id\":1,\"project_id\":1,\"reason\":2}");
        deliverLastPushTo(3);
        Intent where = started(ShowMeWhereToGoActivity.class);
        assertEquals("Fire/Smoke", where.getStringExtra("REASON"));
        assertEquals("15550100001", where.getStringExtra("MOBILE_NO"));
        nextService(RingtonePlayingService.class);

        // Deactivation by user 3 reaches user 2 as DeactivateProtocolActivity.
        post("deactivate", "{\"user_id\":3,\"project_id\":1,\"comment\":\"All clear\"}");
        deliverLastPushTo(2);
        started(DeactivateProtocolActivity.class);
    }

    @Test
    public void aTimerStartedAgainByASecondAlertStopsWithTheService() throws Exception {
        Intent timer = new Intent(app, TimerService.class).putExtra("CREADTED_AT", "2024-01-01 00:00:00");
        // Two start commands on one service, then destroy: no tick loop may survive, including one
        // begun by the second start.
        Robolectric.buildService(TimerService.class, timer).create().startCommand(0, 1).startCommand(0, 2).destroy();
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(); // a tick already under way at the stop
        // Broadcasts up to here are dropped, so any seen after the further 1.5 seconds come from a
        // loop still running.
        shadowOf(app).clearBroadcastIntents();
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void theSirenLetsGoOfTheCameraWhenItStops() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ServiceController<RingtonePlayingService> ringing = Robolectric.buildService(RingtonePlayingService.class).create().startCommand(0, 1);
        Camera torch = ReflectionHelpers.getField(ringing.get(), "camera");
        ringing.destroy();
        // Destroying the service must release the camera it opened.
        assertTrue(shadowOf(torch).isReleased());
    }

    @Test
    @Config(shadows = NoBackCamera.class)
    public void onAPhoneWithoutABackCameraTheSirenStillStopsVibrating() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Under NoBackCamera no camera is opened, yet destroying must still end the service's
        // worker threads, which are recognised by their class being nested in
        // RingtonePlayingService.
        Robolectric.buildService(RingtonePlayingService.class).create().startCommand(0, 1).destroy();
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getClass().getEnclosingClass() == RingtonePlayingService.class));
    }

    /** A phone without a back camera: Camera.open() finds none. */
    @Implements(Camera.class)
    public static class NoBackCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            // Null is what Camera.open() returns when the device has no back-facing camera.
            return null;
        }
    }
}
