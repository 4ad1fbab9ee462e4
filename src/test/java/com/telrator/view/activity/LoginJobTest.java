/*
 * Tests the login screen from launch. Typing a number and tapping the button formats it, validates
 * it, requests a code and moves to OTPActivity, or reacts to the server's answer. The failure
 * cases cover empty and short numbers, an unknown number with its register dialog, no network, and
 * a success reply lacking the user id. Pointing the backend property at other addresses produces
 * parsing, connection, not-found and timeout errors, each shown as its own toast. The
 * loading-animation test watches LoadingView's threads to see that they end when the wait dialog
 * closes.
 */
package com.telrator.view.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.telrator.JobTest;
import com.telrator.R;
import com.telrator.controller.custom_view.LoadingView;
import com.telrator.controller.dialogfragment.ApplicationNetworkDialog;
import com.telrator.controller.helper.SharePreference;
import com.telrator.controller.model.UserDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Set;
import java.util.stream.Collectors;

import host.AppStart;
import host.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobTest extends JobTest {

    private Activity typeAndLogIn(String digits) throws Exception {
        Activity login = AppStart.launch();
        ((EditText) login.findViewById(R.id.editTextMobileNumber)).setText(digits);
        login.findViewById(R.id.buttonText).performClick();
        return login;
    }

    @Test
    public void aRegisteredNumberLogsInThroughTheCodeScreen() throws Exception {
        Activity login = typeAndLogIn("5550100002");
        // Ten digits are displayed in (555) 010-0002 form, while the code is checked against the
        // number with a leading 1.
        assertEquals("(555) 010-0002", ((EditText) login.findViewById(R.id.editTextMobileNumber)).getText().toString());
        verifyTheCodeSentTo("15550100002");

        UserDetails user = SharePreference.getUserInfo(app);
        assertEquals(2, user.getUserId());
        assertEquals("15550100002", user.getMobileNumber());
        assertTrue(login.isFinishing());
    }

    /** The threads animating a LoadingView's label. */
    private static Set<Thread> loadingAnimations() {
        // Matches by class-name prefix, so nested or anonymous thread classes of LoadingView count
        // too.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getName().startsWith(LoadingView.class.getName()))
                .collect(Collectors.toSet());
    }

    @Test
    public void theLoadingAnimationStopsWhenItsDialogCloses() throws Exception {
        Set<Thread> before = loadingAnimations();
        typeAndLogIn("5550100002");
        Set<Thread> logIn = loadingAnimations();
        // Removing threads that were already running leaves exactly the one animation thread
        // started by this login.
        logIn.removeAll(before);
        assertEquals(1, logIn.size());

        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(OTPActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // That thread must end once the wait dialog closes after moving to OTPActivity.
        waitUntil(() -> !logIn.iterator().next().isAlive());
    }

    @Test
    public void emptyAndShortNumbersAreRefused() throws Exception {
        typeAndLogIn("");
        assertEquals("Please enter your mobile number", ShadowToast.getTextOfLatestToast());
        // Nine digits are refused as invalid; no activity starts, and the null backend lookup
        // shows no code was requested for that number.
        typeAndLogIn("555010000");
        assertEquals("Please enter a valid mobile number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(Backend.get("/stub/otp?mobile_number=1555010000"));
    }

    @Test
    public void anUnknownNumberShowsTheServersAnswerWhoseRegisterButtonOpensRegistration() throws Exception {
        Activity login = typeAndLogIn("5550109999");
        // The alert is a framework DialogFragment added after the reply, and its view exists only
        // once shown, hence the second wait.
        waitUntil(() -> login.getFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment alert = (DialogFragment) login.getFragmentManager().findFragmentByTag("dialog");
        waitUntil(() -> alert.getView() != null);

        assertEquals("Not registered", ((TextView) alert.getView().findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("This mobile number is not registered. Please register first.",
                ((TextView) alert.getView().findViewById(R.id.textViewMessage)).getText().toString());
        alert.getView().findViewById(R.id.textViewRegister).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // No user info is saved for an unregistered number.
        assertNull(SharePreference.getUserInfo(app));
    }

    @Test
    public void withoutNetworkTheNetworkDialogOpens() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network leaves the app with no connection, so it opens the network
        // dialog and sends no request.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        FragmentActivity login = (FragmentActivity) typeAndLogIn("5550100002");
        waitUntil(() -> login.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ApplicationNetworkDialog);

        assertNull(Backend.get("/stub/otp?mobile_number=15550100002"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSuccessReplyWithoutTheUserIdEndsTheWaitWithAMessage() throws Exception {
        // A 200 reply without user_id cannot become a signed-in user, so the wait ends with the
        // parsing message.
        nextReply("login", "{\"response_code\":\"200\",\"title\":\"Success\",\"message\":\"Login successful.\"}");
        typeAndLogIn("5550100002");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertTheUnreadableReplyIsReported();
    }

    /** VolleyErrorHandler's message for each failure the Volley stand-in reports on the login call. */
    @Test
    public void eachKindOfFailureShowsItsMessage() throws Exception {
        String backend = Backend.start();
        int closedPort;
        // Binding port 0 picks a free port; closing it leaves a port nothing listens on, so
        // connects are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            closedPort = closed.getLocalPort();
        }
        // This socket stays open but never accepts, so the request waits until it times out.
        try (ServerSocket silent = new ServerSocket(0)) {
            nextReply("login", "not json!");
            assertLoginToast(backend, "Parsing error! Please try again after some time!!");
            assertLoginToast("http://127.0.0.1:" + closedPort, "Cannot connect to Internet...Please check your connection!");
            // A path the backend does not serve gives the not-found message.
            assertLoginToast(backend + "/missing", "The server could not be found. Please try again after some time!!");
            assertLoginToast("http://127.0.0.1:" + silent.getLocalPort(), "Connection TimeOut! Please check your internet connection.");
        } finally {
            // Restores the backend address even when an assertion fails, so later tests reach it.
            System.setProperty(Backend.PROPERTY, backend);
        }
    }

    private void assertLoginToast(String server, String message) throws Exception {
        System.setProperty(Backend.PROPERTY, server);
        // Reset so the toast waited for below is this attempt's and not an earlier one.
        ShadowToast.reset();
        typeAndLogIn("5550100002");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
