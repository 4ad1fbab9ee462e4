/*
 * Drives the check-in screen against the test backend. It signs in user 4, opens
 * ProjectCheckInActivity with the coordinates home passes, then checks in by typed PIN or by a QR
 * picture returned from the camera. Success is judged on two sides: home is started and lists the
 * project, and the backend state shows user 4 among that project's members. The failure cases
 * check three outcomes: the server's message in the "dialog" fragment, the parsing toast when a
 * reply lacks its code, and the no-code toast for a blank picture.
 */
package com.telrator.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telrator.JobTest;
import com.telrator.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import host.AppStart;
import host.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckInTest extends JobTest {

    /**
     * Six single-digit fields in the order typePin fills them; field i takes the i-th character of
     * the PIN.
     */
    private static final int[] PIN_FIELDS = {R.id.otp_one_edit_text, R.id.otp_two_edit_text, R.id.otp_three_edit_text,
            R.id.otp_four_edit_text, R.id.otp_five_edit_text, R.id.otp_six_edit_text};

    @Test
    public void aProjectsPinChecksInAndHomeListsIt() throws Exception {
        signIn(4, "15550100004");
        ProjectCheckInActivity checkIn = open(ProjectCheckInActivity.class, fromHome());
        typePin(checkIn, "654321");
        assertHomeLists("Riverside School");
        // members(1) reads the project at index 1 of the backend state's projects array; its
        // members object is keyed by user id as a string.
        assertTrue(members(1).has("4"));
    }

    @Test
    public void aWrongPinShowsTheServersMessageAndClearsTheFields() throws Exception {
        signIn(4, "15550100004");
        ProjectCheckInActivity checkIn = open(ProjectCheckInActivity.class, fromHome());
        typePin(checkIn, "999999");
        // The alert is added only after the reply arrives, so the test waits before looking it up
        // by its tag.
        waitUntil(() -> checkIn.getFragmentManager().findFragmentByTag("dialog") != null);
        Fragment alert = checkIn.getFragmentManager().findFragmentByTag("dialog");
        TextView message = alert.getView().findViewById(R.id.textViewMessage);
        assertEquals("No project matches this PIN. Please try again.", message.getText().toString());
        for (int id : PIN_FIELDS) {
            assertEquals("", ((EditText) checkIn.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void aReplyWithoutItsCodeEndsTheWaitWithAMessage() throws Exception {
        signIn(4, "15550100004");
        // This reply has no response_code, so the screen cannot read an outcome; the test expects
        // the progress dialog to close and the parsing-error toast to show.
        nextReply("check_in", "{\"message\":\"Checked in\"}");
        ProjectCheckInActivity checkIn = open(ProjectCheckInActivity.class, fromHome());
        typePin(checkIn, "654321");
        // Taken right after the sixth digit, so it is the dialog shown for this request.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
        assertEquals("Parsing error! Please try again after some time!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPictureOfAProjectsQrCodeChecksIn() throws Exception {
        signIn(4, "15550100004");
        // The decoded text reaches the check-in screen as the CAPTURED_BAR_CODE extra, and opening
        // that intent performs the check-in.
        Intent checkedIn = scan(qrCode("TELRATOR-PROJECT-3"));
        assertEquals("TELRATOR-PROJECT-3", checkedIn.getStringExtra("CAPTURED_BAR_CODE"));
        open(ProjectCheckInActivity.class, checkedIn);
        assertHomeLists("Hillside Clinic Extension");
        assertTrue(members(2).has("4"));
    }

    @Test
    public void aPictureWithNoCodeChecksNothingIn() throws Exception {
        signIn(4, "15550100004");
        // An all-white 200x200 bitmap holds no code, so the capture screen returns an intent
        // without the extra.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        Intent back = scan(blank);
        assertFalse(back.hasExtra("CAPTURED_BAR_CODE"));
        assertEquals(app.getString(R.string.str_no_qr_code_found), ShadowToast.getTextOfLatestToast());
    }

    /** The check-in screen as home opens it. */
    private Intent fromHome() {
        return new Intent(app, ProjectCheckInActivity.class).putExtra("LATITUDE", 40.68).putExtra("LONGITUDE", -73.94);
    }

    /** Taps scan on the check-in screen, and the camera app returns the picture; gives the screen opened next. */
    private Intent scan(Bitmap picture) {
        // Granted first so that no permission prompt stands between the scan tap and the capture
        // screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ProjectCheckInActivity checkIn = open(ProjectCheckInActivity.class, fromHome());
        checkIn.findViewById(R.id.imageViewScanBarCode).performClick();
        BarcodeCaptureActivity capture = open(BarcodeCaptureActivity.class, shadowOf(app).getNextStartedActivity());
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Returns the picture as the "data" extra, the form an ACTION_IMAGE_CAPTURE result takes;
        // the capture screen then decodes it and starts the check-in screen.
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ProjectCheckInActivity.class.getName(), next.getComponent().getClassName());
        // Cleared so later lookups of started activities only see what happens after this scan.
        shadowOf(app).clearNextStartedActivities();
        return next;
    }

    private void typePin(ProjectCheckInActivity checkIn, String pin) {
        // Expects a six-character pin; a shorter string makes substring throw.
        for (int i = 0; i < 6; i++) {
            ((EditText) checkIn.findViewById(PIN_FIELDS[i])).setText(pin.substring(i, i + 1));
        }
    }

    private void assertHomeLists(String project) throws Exception {
        Intent[] home = new Intent[1];
        waitUntil(() -> {
            // Each poll advances the main looper 100 ms, so delayed posts that start home get to
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The found intent is passed out through the one-slot array, because a lambda can only
            // capture effectively final locals.
            return (home[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        assertEquals(MainActivity.class.getName(), home[0].getComponent().getClassName());
        RecyclerView list = open(MainActivity.class, home[0]).findViewById(R.id.recyclerviewelatedProjects);
        // Polls the visible texts because the list fills only after the project request returns.
        waitUntil(() -> AppStart.visibleTexts(list).contains(project));
    }

    private static JSONObject members(int projectIndex) throws Exception {
        return new JSONObject(Backend.get("/stub/state")).getJSONArray("projects").getJSONObject(projectIndex).getJSONObject("members");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Bitmap qrCode(String text) throws Exception {
        // The matrix is exactly the bitmap's 200x200 size, so each (x, y) maps to one pixel, set
        // black where the matrix bit is on and white otherwise.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }
}
