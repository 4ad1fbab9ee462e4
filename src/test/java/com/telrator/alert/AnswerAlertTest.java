package com.telrator.alert;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.telrator.R;
import com.telrator.controller.dialogfragment.ReasonToDismissDialogFragment;
import com.telrator.view.activity.EmergencyReasonActivity;
import com.telrator.view.activity.ReasonToDeclineActivity;
import com.telrator.view.fragment.ApplicationAlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AnswerAlertTest extends AlertJobTest {

    /** Carol, a site administrator, gets the push of Bob's alert and opens it. */
    private EmergencyReasonActivity openPushedAlert() throws Exception {
        signIn(3, "15550100003");
        post("raisedalert_enduser", "{\"user_id\":2,\"project_id\":1,\"reason\":1}");
        deliverLastPushTo(3);
        EmergencyReasonActivity alert = open(EmergencyReasonActivity.class, started(EmergencyReasonActivity.class));
        forgetStoppedServices();
        return alert;
    }

    private ReasonToDeclineActivity openDeclineReasons(Intent intent) throws Exception {
        return openDeclineReasons(open(ReasonToDeclineActivity.class, intent));
    }

    private static ReasonToDeclineActivity openDeclineReasons(ReasonToDeclineActivity decline) throws Exception {
        RecyclerView list = decline.findViewById(R.id.reasonRecyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 5);
        return decline;
    }

    private static void comment(ReasonToDeclineActivity decline, String text) throws Exception {
        ReasonToDismissDialogFragment comment = dialog(decline, ReasonToDismissDialogFragment.class);
        ((EditText) comment.getDialog().findViewById(R.id.editTextComment)).setText(text);
        click(comment, R.id.linearLayoutConfirm);
    }

    private static void choose(ReasonToDeclineActivity decline, String reason) {
        RecyclerView list = decline.findViewById(R.id.reasonRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            RadioButton button = list.getChildAt(i).findViewById(R.id.radioButtonSelectReason);
            if (button.getText().toString().equals(reason)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no decline reason " + reason);
    }

    @Test
    public void acceptingAnswersTheAlertOnTheServer() throws Exception {
        EmergencyReasonActivity alert = openPushedAlert();

        alert.findViewById(R.id.linearLayoutAccept).performClick();

        assertSirenStopped();
        ApplicationAlertDialog answer = dialog(alert, ApplicationAlertDialog.class);
        assertEquals("You accepted the alert. Everyone on the project is being alerted.", message(answer));
        JSONObject log = lastAlert();
        assertEquals("accepted", log.getString("status"));
        assertEquals(3, log.getInt("accepted_by"));
        click(answer, R.id.textViewOK);
        assertTrue(alert.isFinishing());
    }

    @Test
    public void decliningWithAChosenReasonAnswersTheAlert() throws Exception {
        EmergencyReasonActivity alert = openPushedAlert();
        alert.findViewById(R.id.linearLayoutDecline).performClick();
        ReasonToDeclineActivity decline = openDeclineReasons(started(ReasonToDeclineActivity.class));

        decline.findViewById(R.id.linearLayoutConfirm).performClick();
        assertEquals("Please select a reason", ShadowToast.getTextOfLatestToast());

        choose(decline, "False alarm");
        decline.findViewById(R.id.linearLayoutConfirm).performClick();

        assertEquals("The alert has been declined.", message(dialog(decline, ApplicationAlertDialog.class)));
        assertEquals("declined", lastAlert().getString("status"));
        assertEquals("False alarm", lastAlert().getString("decline_reason"));
    }

    @Test
    public void failedRequestsEndTheWaitWithTheErrorMessage() throws Exception {
        EmergencyReasonActivity alert = openPushedAlert();
        alert.findViewById(R.id.linearLayoutDecline).performClick();
        Intent reasons = started(ReasonToDeclineActivity.class);
        String serverError = "The server could not be found. Please try again after some time!!";

        Backend.post("/stub/reply?api=get_decline_reason_list&status=500");
        open(ReasonToDeclineActivity.class, reasons);
        waitForTheProgressToEnd();
        assertEquals(serverError, ShadowToast.getTextOfLatestToast());

        ReasonToDeclineActivity decline = openDeclineReasons(reasons);
        Backend.post("/stub/reply?api=decline_alert&status=500");
        choose(decline, "False alarm");
        ShadowToast.reset();
        decline.findViewById(R.id.linearLayoutConfirm).performClick();
        waitForTheProgressToEnd();
        assertEquals(serverError, ShadowToast.getTextOfLatestToast());
        assertEquals("raised", lastAlert().getString("status"));
    }

    @Test
    public void cancelReturnsToTheAlertAndOtherSendsTheComment() throws Exception {
        EmergencyReasonActivity alert = openPushedAlert();
        alert.findViewById(R.id.linearLayoutDecline).performClick();
        Intent reasons = started(ReasonToDeclineActivity.class);

        ReasonToDeclineActivity cancelled = openDeclineReasons(reasons);
        cancelled.findViewById(R.id.linearLayoutCancel).performClick();
        Intent back = started(EmergencyReasonActivity.class);
        assertEquals(1, back.getIntExtra("LOG_ID", 0));
        assertEquals("Medical", back.getStringExtra("REASON"));
        assertEquals("15550100002", back.getStringExtra("MOBILE_NO"));

        ReasonToDeclineActivity decline = openDeclineReasons(reasons);
        choose(decline, "Other");
        comment(decline, "Crew already on it");

        assertEquals("The alert has been declined.", message(dialog(decline, ApplicationAlertDialog.class)));
        assertEquals("Crew already on it", lastAlert().getString("decline_reason"));
    }

    @Test
    public void turningTheScreenClosesTheCommentBoxThatLostItsScreen() throws Exception {
        EmergencyReasonActivity alert = openPushedAlert();
        alert.findViewById(R.id.linearLayoutDecline).performClick();
        ActivityController<ReasonToDeclineActivity> screen = Robolectric.buildActivity(ReasonToDeclineActivity.class,
                started(ReasonToDeclineActivity.class)).setup();
        openDeclineReasons(screen.get());
        choose(screen.get(), "Other");
        dialog(screen.get(), ReasonToDismissDialogFragment.class);

        screen.recreate();
        ReasonToDeclineActivity turned = openDeclineReasons(screen.get());
        assertNull(turned.getFragmentManager().findFragmentByTag("dialog"));
        choose(turned, "Other");
        comment(turned, "Crew already on it");

        assertEquals("The alert has been declined.", message(dialog(turned, ApplicationAlertDialog.class)));
        assertEquals("Crew already on it", lastAlert().getString("decline_reason"));
    }
}
