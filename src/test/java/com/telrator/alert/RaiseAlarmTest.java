package com.telrator.alert;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.telrator.R;
import com.telrator.controller.model.webservice.GetProjectResult;
import com.telrator.controller.model.webservice.ReasonOfEmergencyResult;
import com.telrator.view.activity.EmergencyTypeActivity;
import com.telrator.view.activity.ProjectDetailsActivity;
import com.telrator.view.activity.ShowMeWhereToGoActivity;
import com.telrator.view.fragment.ApplicationAlertDialog;
import com.telrator.view.fragment.OtherReasonDialogFragment;
import com.telrator.view.fragment.RaiseAlarmDialogFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RaiseAlarmTest extends AlertJobTest {

    /** From the project's screen, as a user with that role on Harbour Tower: raise alarm, Yes. */
    private EmergencyTypeActivity openEmergencyTypes(int role) throws Exception {
        ProjectDetailsActivity.projectResult = new GetProjectResult();
        ProjectDetailsActivity details = open(ProjectDetailsActivity.class, new Intent(app, ProjectDetailsActivity.class)
                .putExtra("PROJECT_ID", 1).putExtra("USER_TYPE", role).putExtra("LATITUDE", 40.7)
                .putExtra("LONGITUDE", -74.0).putExtra("PROJECT_DISTANCE", 0.5).putExtra("PROJECT_NAME", "Harbour Tower"));
        details.findViewById(R.id.imageViewRaiseAlarm).performClick();
        click(dialog(details, RaiseAlarmDialogFragment.class), R.id.linearLayoutYes);
        EmergencyTypeActivity types = open(EmergencyTypeActivity.class, started(EmergencyTypeActivity.class));
        GridView grid = types.findViewById(R.id.gridViewEmergenyType);
        waitUntil(() -> grid.getAdapter() != null);
        return types;
    }

    private static void choose(EmergencyTypeActivity types, String name) {
        GridView grid = types.findViewById(R.id.gridViewEmergenyType);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((ReasonOfEmergencyResult) grid.getAdapter().getItem(i)).getName().equals(name)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no emergency type " + name);
    }

    @Test
    public void workerRaisesOtherWithACommentAndSeesTheServersMessage() throws Exception {
        signIn(2, "15550100002");
        EmergencyTypeActivity types = openEmergencyTypes(0);

        types.findViewById(R.id.linearLayoutConfirm).performClick();
        assertEquals("Please select the type of emergency", ShadowToast.getTextOfLatestToast());

        choose(types, "Other");
        OtherReasonDialogFragment comment = dialog(types, OtherReasonDialogFragment.class);
        click(comment, R.id.linearLayoutConfirm);
        assertEquals("Please enter a comment", ShadowToast.getTextOfLatestToast());
        ((EditText) comment.getDialog().findViewById(R.id.editTextComment)).setText("Gas smell on level 3");
        click(comment, R.id.linearLayoutConfirm);

        ApplicationAlertDialog answer = dialog(types, ApplicationAlertDialog.class);
        assertEquals("Your alert has been sent to the site administrators.", message(answer));
        JSONObject alert = lastAlert();
        assertEquals(8, alert.getInt("reason"));
        assertEquals("Gas smell on level 3", alert.getString("comment"));
        assertEquals(2, alert.getInt("user_id"));
        click(answer, R.id.textViewOK);
        assertTrue(types.isFinishing());
    }

    @Test
    public void aTypeChosenAfterAFailedOtherIsSentWithoutItsComment() throws Exception {
        signIn(1, "15550100001");
        EmergencyTypeActivity types = openEmergencyTypes(2);
        Backend.post("/stub/reply?api=raisedalert_enduser&status=500");
        choose(types, "Other");
        OtherReasonDialogFragment comment = dialog(types, OtherReasonDialogFragment.class);
        ((EditText) comment.getDialog().findViewById(R.id.editTextComment)).setText("Gas smell on level 3");
        click(comment, R.id.linearLayoutConfirm);
        waitForTheProgressToEnd();

        choose(types, "Fire/Smoke");
        types.findViewById(R.id.linearLayoutConfirm).performClick();

        waitUntil(types::isFinishing);
        Intent where = started(ShowMeWhereToGoActivity.class);
        assertEquals("Fire/Smoke", where.getStringExtra("REASON"));
        assertFalse(where.hasExtra("COMMENTS"));
        assertEquals("", lastAlert().getString("comment"));
    }

    @Test
    public void adminRaisesAnAlarmAndIsShownWhereToGo() throws Exception {
        signIn(1, "15550100001");
        EmergencyTypeActivity types = openEmergencyTypes(2);

        choose(types, "Fire/Smoke");
        types.findViewById(R.id.linearLayoutConfirm).performClick();

        waitUntil(types::isFinishing);
        Intent where = started(ShowMeWhereToGoActivity.class);
        assertEquals("Fire/Smoke", where.getStringExtra("REASON"));
        assertEquals("1", where.getStringExtra("PROJECT_ID"));
        assertEquals("Fire/Smoke", lastAlert().getString("reason_name"));
        assertEquals(2, lastAlert().getInt("user_type"));
    }
}
