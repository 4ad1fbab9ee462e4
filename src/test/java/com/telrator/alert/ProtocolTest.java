package com.telrator.alert;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telrator.R;
import com.telrator.controller.manager.DBManager;
import com.telrator.view.activity.DeactivateProtocolActivity;
import com.telrator.view.activity.MainActivity;
import com.telrator.view.activity.ProjectDetailsActivity;
import com.telrator.view.activity.ShowMeWhereToGoActivity;
import com.telrator.view.fragment.DeactivateProtocolDialog;
import com.telrator.view.fragment.EmergencyProtocolFragment;
import com.telrator.view.fragment.OtherReasonDialogFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ProtocolTest extends AlertJobTest {

    /** The signed-in user's home screen, once it lists Harbour Tower. */
    private MainActivity home(int userId, String mobile) throws Exception {
        signIn(userId, mobile);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        RecyclerView list = main.findViewById(R.id.recyclerviewelatedProjects);
        waitUntil(() -> list.getChildCount() > 0);
        return main;
    }

    private static View harbourTower(MainActivity main) {
        return ((RecyclerView) main.findViewById(R.id.recyclerviewelatedProjects)).getChildAt(0);
    }

    /** Alice raises an alarm; the user gets the push and its screen. */
    private ShowMeWhereToGoActivity pushedAdminAlert(int userId) throws Exception {
        post("raisedalert_enduser", "{\"user_id\":1,\"project_id\":1,\"reason\":2}");
        deliverLastPushTo(userId);
        ShowMeWhereToGoActivity where = open(ShowMeWhereToGoActivity.class, started(ShowMeWhereToGoActivity.class));
        forgetStoppedServices();
        return where;
    }

    private static void comment(OtherReasonDialogFragment dialog, String text) {
        ((EditText) dialog.getDialog().findViewById(R.id.editTextComment)).setText(text);
        click(dialog, R.id.linearLayoutConfirm);
    }

    @Test
    public void showMeWhereToGoOpensTheProjectOnItsProtocolTabAndStopsTheSiren() throws Exception {
        home(2, "15550100002");
        DBManager.changeSyncStatusForProjectTables("1");
        ShowMeWhereToGoActivity where = pushedAdminAlert(2);

        where.findViewById(R.id.linearLayoutShowMeWhereToGo).performClick();

        assertSirenStopped();
        Intent project = started(ProjectDetailsActivity.class);
        assertEquals(1, project.getIntExtra("PROJECT_ID", 0));
        ProjectDetailsActivity details = open(ProjectDetailsActivity.class, project);
        waitUntil(() -> details.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EmergencyProtocolFragment);
    }

    @Test
    public void adminDeactivatesFromTheHomeScreenAndTheAlertIsCleared() throws Exception {
        post("raisedalert_enduser", "{\"user_id\":2,\"project_id\":1,\"reason\":1}");
        MainActivity main = home(3, "15550100003");
        assertNotNull(harbourTower(main).findViewById(R.id.layoutInsideCard).getBackground());

        harbourTower(main).findViewById(R.id.card_view).performClick();
        click(dialog(main, DeactivateProtocolDialog.class), R.id.linearLayoutNo);
        assertEquals(1, started(ProjectDetailsActivity.class).getIntExtra("PROJECT_ID", 0));

        harbourTower(main).findViewById(R.id.card_view).performClick();
        click(dialog(main, DeactivateProtocolDialog.class), R.id.linearLayoutYes);
        OtherReasonDialogFragment reason = dialog(main, OtherReasonDialogFragment.class);
        comment(reason, "");
        assertEquals("Please enter a comment", ShadowToast.getTextOfLatestToast());
        comment(reason, "All clear, back to work");

        waitUntil(() -> harbourTower(main).findViewById(R.id.layoutInsideCard).getBackground() == null);
        started(DeactivateProtocolActivity.class);
        JSONObject log = lastAlert();
        assertEquals("deactivated", log.getString("status"));
        assertEquals("All clear, back to work", log.getString("deactivate_comment"));
        assertEquals(0, new JSONObject(Backend.get("/stub/state")).getJSONArray("projects").getJSONObject(0).getInt("alertraised"));
    }

    @Test
    public void turningTheHomeScreenClosesTheDeactivateQuestionThatLostItsScreen() throws Exception {
        post("raisedalert_enduser", "{\"user_id\":2,\"project_id\":1,\"reason\":1}");
        signIn(3, "15550100003");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        waitUntil(() -> harbourTower(screen.get()) != null);
        harbourTower(screen.get()).findViewById(R.id.card_view).performClick();
        dialog(screen.get(), DeactivateProtocolDialog.class);

        screen.recreate();
        MainActivity turned = screen.get();
        waitUntil(() -> harbourTower(turned) != null);
        assertFalse(turned.getFragmentManager().findFragmentByTag("dialog") instanceof DeactivateProtocolDialog);
        harbourTower(turned).findViewById(R.id.card_view).performClick();
        click(dialog(turned, DeactivateProtocolDialog.class), R.id.linearLayoutNo);
        assertEquals(1, started(ProjectDetailsActivity.class).getIntExtra("PROJECT_ID", 0));
    }

    @Test
    public void adminDeactivatesFromTheAlertScreen() throws Exception {
        home(3, "15550100003");
        ShowMeWhereToGoActivity where = pushedAdminAlert(3);

        where.findViewById(R.id.linearLayoutDeactivateProtocol).performClick();
        assertSirenStopped();
        comment(dialog(where, OtherReasonDialogFragment.class), "Drill over");

        waitUntil(where::isFinishing);
        started(DeactivateProtocolActivity.class);
        assertEquals("Drill over", lastAlert().getString("deactivate_comment"));
    }
}
