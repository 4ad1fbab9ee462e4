package com.telrator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.telrator.controller.database.TelraTorAlertDatabase;
import com.telrator.controller.helper.SharePreference;
import com.telrator.controller.model.UserDetails;
import com.telrator.view.activity.OTPActivity;
import com.telrator.view.activity.SelectLanguageActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import host.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the app runs against the backend stand-in, reset to its seed data. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected Application app;

    @Before
    public void startFromTheSeedData() {
        app = RuntimeEnvironment.getApplication();
        Backend.start();
        Backend.reset();
        TelraTorAlertDatabase database = TelraTorAlertDatabase.getInstance();
        database.openDatabase();
        database.resetDatabase();
        database.closeDatabase();
    }

    /** Runs the main looper until the condition holds, as replies arrive from the server. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static final int[] CODE_FIELDS = {R.id.otp_one_edit_text, R.id.otp_two_edit_text, R.id.otp_three_edit_text,
            R.id.otp_four_edit_text, R.id.otp_five_edit_text, R.id.otp_six_edit_text};

    /** Types the code into the six fields, one digit each, as the user does. */
    protected static void type(Activity otp, String code) {
        for (int i = 0; i < CODE_FIELDS.length; i++) {
            ((EditText) otp.findViewById(CODE_FIELDS[i])).setText(i < code.length() ? code.substring(i, i + 1) : "");
        }
    }

    /** On the code screen just started for this number, types the code that the server sent: the language choice opens. */
    protected OTPActivity verifyTheCodeSentTo(String mobileNumber) throws Exception {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OTPActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(mobileNumber, intent.getStringExtra("MOBILE_NUMBER"));
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, intent).setup().get();
        type(otp, Backend.get("/stub/otp?mobile_number=" + mobileNumber));
        otp.findViewById(R.id.buttonText).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SelectLanguageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        return otp;
    }

    /** The backend stand-in gives the next call to this service this body, with status 200. */
    protected static void nextReply(String api, String body) throws IOException {
        Backend.post("/stub/reply?api=" + api + "&body=" + URLEncoder.encode(body, "UTF-8"));
    }

    /** After a reply the screen could not read: the spinner is gone, the parsing-error toast shows and no screen opens. */
    protected void assertTheUnreadableReplyIsReported() {
        assertEquals("Parsing error! Please try again after some time!!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The device has no network from here on. */
    protected void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Stores the signed-in user as the login screen does. */
    protected void signIn(int userId, String mobileNumber) {
        UserDetails user = new UserDetails();
        user.setUserId(userId);
        user.setMobileNumber(mobileNumber);
        SharePreference.saveUserInfo(app, user);
    }
}
