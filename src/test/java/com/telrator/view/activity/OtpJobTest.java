/*
 * Drives the verification-code screen that follows login. openAfterLogin submits the number, takes
 * the intent for OTPActivity and builds that screen, and each test reads the current code back
 * from the server's stub endpoint. assertVerified taps the button and expects
 * SelectLanguageActivity, user id 2 stored, and the stub's code gone. Further tests cover code
 * filling from a retrieved SMS, resend after the countdown, an unreadable verify reply, leaving
 * the screen during a resend and refusal of short input.
 */
package com.telrator.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import com.telrator.JobTest;
import com.telrator.R;
import com.telrator.controller.helper.SharePreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import host.AppStart;
import host.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OtpJobTest extends JobTest {

    /**
     * The full number with its leading 1. The login field takes only the ten digits that follow
     * it.
     */
    private static final String MOBILE = "15550100002";

    /** Logs in from the login screen, which makes the server send a code and opens the code screen. */
    private Activity openAfterLogin() throws Exception {
        // A record left by an earlier sign-in: log-in keeps it, and the code screen writes the verified id.
        signIn(0, MOBILE);
        Activity login = AppStart.launch();
        ((EditText) login.findViewById(R.id.editTextMobileNumber)).setText("5550100002");
        login.findViewById(R.id.buttonText).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OTPActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the screen is built from it here.
        return Robolectric.buildActivity(OTPActivity.class, intent).setup().get();
    }

    private void assertVerified(Activity otp) throws Exception {
        otp.findViewById(R.id.buttonText).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SelectLanguageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, SharePreference.getUserInfo(app).getUserId());
        // After a successful check the server holds no code for the number, so a code works only
        // once.
        assertNull(Backend.get("/stub/otp?mobile_number=" + MOBILE));
    }

    private static TextView alertText(Activity activity, int id) throws Exception {
        // Waits for the view as well, because a dialog fragment can be found before its view has
        // been created.
        waitUntil(() -> activity.getFragmentManager().findFragmentByTag("dialog") != null
                && ((DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog")).getView() != null);
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog")).getView().findViewById(id);
    }

    @Test
    public void theCodeOfARetrievedSmsIsFilledInAndVerified() throws Exception {
        Activity otp = openAfterLogin();
        String code = Backend.get("/stub/otp?mobile_number=" + MOBILE);
        // The broadcast is limited to the app's package and carries a success status and a message
        // in the form the SMS Retriever delivers, with the code inside it.
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).setPackage(app.getPackageName())
                .putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS)
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your verification code is " + code + " FA+9qCX9VSu"));
        ShadowLooper.idleMainLooper();

        // The sixth box holds the code from index 5 on; for a six-character code, that is just its
        // last character.
        assertEquals(code.substring(5), ((EditText) otp.findViewById(R.id.otp_six_edit_text)).getText().toString());
        assertVerified(otp);
    }

    @Test
    public void resendShowsWhenTheCountdownEndsAndOnlyTheNewCodeIsAccepted() throws Exception {
        Activity otp = openAfterLogin();
        String oldCode = Backend.get("/stub/otp?mobile_number=" + MOBILE);
        View resend = otp.findViewById(R.id.textViewResendCode);
        assertEquals(View.GONE, resend.getVisibility());
        // Advancing the main looper by 60 seconds runs out the countdown that keeps resend hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.VISIBLE, resend.getVisibility());

        resend.performClick();
        assertEquals("A new code has been sent to your mobile number.", alertText(otp, R.id.textViewMessage).getText().toString());
        String newCode = Backend.get("/stub/otp?mobile_number=" + MOBILE);
        assertNotEquals(oldCode, newCode);
        // The confirmation dialog is dismissed before typing, so the next alert read is the one
        // for the old code.
        otp.getFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.textViewOK).performClick();

        // The code from before the resend must now be refused and open no screen.
        type(otp, oldCode);
        otp.findViewById(R.id.buttonText).performClick();
        assertEquals("Invalid OTP", alertText(otp, R.id.textViewTitle).getText().toString());
        assertEquals("The code you entered is not valid. Please try again.", alertText(otp, R.id.textViewMessage).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        type(otp, newCode);
        assertVerified(otp);
    }

    @Test
    public void aVerifiedReplyWithoutAResponseCodeEndsTheWaitWithAMessage() throws Exception {
        Activity otp = openAfterLogin();
        type(otp, Backend.get("/stub/otp?mobile_number=" + MOBILE));
        // The reply lacks response_code, so the app cannot read it. The toast ends the wait, and
        // the base class checks its message.
        nextReply("verify_otp", "{\"title\":\"Success\",\"message\":\"Your mobile number is verified.\",\"user_id\":2}");
        otp.findViewById(R.id.buttonText).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertTheUnreadableReplyIsReported();
    }

    /** The user asks for a new code and goes to read the SMS before the reply comes. */
    @Test
    public void theCodeScreenIsNotLeftBlockedWhenTheUserStepsAwayDuringAResend() throws Exception {
        // Built directly with the MOBILE_NUMBER extra, skipping login.
        ActivityController<OTPActivity> controller = Robolectric.buildActivity(OTPActivity.class,
                new Intent(app, OTPActivity.class).putExtra("MOBILE_NUMBER", MOBILE)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        controller.get().findViewById(R.id.textViewResendCode).performClick();
        // The latest dialog is the progress shown while the resend waits for its reply.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Pausing, saving state and stopping mimic the user leaving. The reply then arrives while
        // the screen is stopped, and the progress must still close.
        controller.pause().saveInstanceState(new Bundle()).stop();
        waitUntil(() -> !progress.isShowing());
        // On return the resend link must be usable again, not stuck hidden behind the finished
        // request.
        assertEquals(View.VISIBLE, controller.restart().resume().get().findViewById(R.id.textViewResendCode).getVisibility());
    }

    @Test
    public void emptyAndIncompleteCodesAreRefused() throws Exception {
        Activity otp = openAfterLogin();
        otp.findViewById(R.id.buttonText).performClick();
        assertEquals("Please enter the verification code", ShadowToast.getTextOfLatestToast());
        // Five digits is too short and gets the validity toast, not the empty one.
        type(otp, "12345");
        otp.findViewById(R.id.buttonText).performClick();
        assertEquals("Please enter a valid verification code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
