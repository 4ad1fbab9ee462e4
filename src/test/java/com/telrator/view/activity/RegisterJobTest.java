/*
 * Runs registration from the login screen's "Register now" link. register fills the mobile,
 * first-name and last-name fields and submits. A shadow of FirebaseAnalytics records each logged
 * event with its method, so the tests can check sign_up and login events. The tests cover a full
 * register, verify and log-in pass, each field's validation toast, a success reply missing the
 * user id, and a number already on the server, whose message must show and leave nothing stored.
 */
package com.telrator.view.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telrator.JobTest;
import com.telrator.R;
import com.telrator.controller.helper.SharePreference;
import com.telrator.controller.model.UserDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppStart;
import host.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs the shadow so the app's analytics calls land in the recorded list.
 */
@Config(shadows = RegisterJobTest.AnalyticsEvents.class)
public class RegisterJobTest extends JobTest {

    /** Records the events that the app logs, with their method. */
    @Implements(FirebaseAnalytics.class)
    public static class AnalyticsEvents {
        /**
         * Static and shared by every test; the Resetter empties it between tests.
         */
        static final List<String> logged = new ArrayList<>();

        @Implementation
        protected void logEvent(String name, Bundle params) {
            // Each entry joins the event name and its method parameter, such as "sign_up phone".
            logged.add(name + " " + params.getString(FirebaseAnalytics.Param.METHOD));
        }

        @Resetter
        public static void reset() {
            logged.clear();
        }
    }

    /** Opens registration from the login screen's "Register now" and fills in the form. */
    private Activity register(String digits, String firstName, String lastName) throws Exception {
        // The login screen starts registration, and the screen is built from the captured intent.
        AppStart.launch().findViewById(R.id.linearRegisterNow).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) register.findViewById(R.id.editTextMobileNumber)).setText(digits);
        ((EditText) register.findViewById(R.id.editTextFirstName)).setText(firstName);
        ((EditText) register.findViewById(R.id.editTextLastName)).setText(lastName);
        register.findViewById(R.id.buttonText).performClick();
        return register;
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Null when no screen was started, so assertNull can check that nothing opened.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aNewUserRegistersAndCanThenLogIn() throws Exception {
        register("5550100077", "Erin", "O'Neil");
        verifyTheCodeSentTo("15550100077");
        // Registering logs exactly one sign_up event by phone and no login event yet.
        assertEquals(Arrays.asList("sign_up phone"), AnalyticsEvents.logged);

        UserDetails user = SharePreference.getUserInfo(app);
        // The stored profile must hold the new id and the names and full number just entered.
        assertEquals(5, user.getUserId());
        assertEquals("Erin", user.getFirstName());
        assertEquals("O'Neil", user.getLastName());
        assertEquals("15550100077", user.getMobileNumber());

        Activity login = AppStart.launch();
        ((EditText) login.findViewById(R.id.editTextMobileNumber)).setText("5550100077");
        login.findViewById(R.id.buttonText).performClick();
        verifyTheCodeSentTo("15550100077");
        // Logging in with the new number adds a login event after the sign_up one.
        assertEquals(Arrays.asList("sign_up phone", "login phone"), AnalyticsEvents.logged);
    }

    @Test
    public void eachInvalidFieldHasItsToast() throws Exception {
        // Each row holds mobile digits, first name, last name and the expected toast. The checks
        // cover a short number, a lower-case first name and a digit or underscore in the last
        // name.
        String[][] cases = {
                {"", "Erin", "Evans", "Please enter your mobile number"},
                {"555010007", "Erin", "Evans", "Please enter a valid mobile number"},
                {"5550100077", "", "Evans", "Please enter your first name"},
                {"5550100077", "erin", "Evans", "First name must start with a capital letter and contain letters only"},
                {"5550100077", "Erin", "", "Please enter your last name"},
                {"5550100077", "Erin", "Evans2", "Please enter a valid last name"},
                {"5550100077", "Erin", "Evans_", "Please enter a valid last name"},
        };
        for (String[] c : cases) {
            // Cleared so one case's toast cannot pass for the next.
            ShadowToast.reset();
            register(c[0], c[1], c[2]);
            // The last name serves as the failure message, to tell cases apart.
            assertEquals(c[2], c[3], ShadowToast.getTextOfLatestToast());
        }
        assertNull(nextStarted());
        // No invalid form reached the server.
        assertTrue(Backend.get("/stub/state").indexOf("15550100077") < 0);
    }

    @Test
    public void aSuccessReplyWithoutTheUserIdEndsTheWaitWithAMessage() throws Exception {
        // The reply has a success code but no user id, so the app cannot finish registration.
        nextReply("register_end_user", "{\"response_code\":\"200\",\"title\":\"Success\",\"message\":\"Registration successful.\"}");
        register("5550100077", "Erin", "Evans");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertTheUnreadableReplyIsReported();
    }

    @Test
    public void anAlreadyRegisteredNumberGetsTheServersMessage() throws Exception {
        Activity register = register("5550100001", "Alice", "Adams");
        waitUntil(() -> register.getFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment alert = (DialogFragment) register.getFragmentManager().findFragmentByTag("dialog");
        // The dialog view appears after the fragment is added, so the test waits for it before
        // reading the text.
        waitUntil(() -> alert.getView() != null);

        assertEquals("Already registered", ((TextView) alert.getView().findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("This mobile number is already registered. Please log in.",
                ((TextView) alert.getView().findViewById(R.id.textViewMessage)).getText().toString());
        assertNull(nextStarted());
        // A refused registration stores no user.
        assertNull(SharePreference.getUserInfo(app));
    }
}
