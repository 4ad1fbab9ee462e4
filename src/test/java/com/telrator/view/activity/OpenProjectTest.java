/*
 * Checks what tapping a project on the home screen does: an unsynced project starts a sync, which
 * fills the local database and then opens ProjectDetailsActivity, while a synced project opens at
 * once. The home screen, the database and the app's queue of started screens are shared by each
 * step, and a test reads them only after the sync has run. Failures leave the project unsynced. An
 * unreachable server or an empty project-details reply shows the sync_fail dialog, while an
 * unreadable protocol reply still opens the screen.
 */
package com.telrator.view.activity;

import android.app.Fragment;
import android.content.Intent;
import android.widget.TextView;

import com.telrator.R;
import com.telrator.controller.manager.DBManager;
import com.telrator.view.ProjectTest;
import com.telrator.view.fragment.ApplicationAlertDialog;

import org.junit.Test;

import java.util.function.Predicate;

import host.Backend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OpenProjectTest extends ProjectTest {

    @Test
    public void anUnsyncedProjectIsStoredThenOpensAndOnceSyncedOpensAtOnce() throws Exception {
        MainActivity main = home(2, "15550100002");
        // Precondition: project "1" starts unsynced, so the first tap must go through the sync
        // instead of opening the project directly.
        assertFalse(DBManager.getSyncStatusOfProjectList("1"));
        tap(main, "Harbour Tower");
        runStartedSync();
        // Peeks instead of taking, so the started intent stays queued for the assertions that
        // follow.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("PROJECT_ID", 0));
        assertEquals("Harbour Tower", details.getStringExtra("PROJECT_NAME"));
        // Each section of project 1 must be stored. The counts below show that every list arrived
        // whole, not just the first row.
        assertTrue(DBManager.getSyncStatusOfProjectList("1"));
        assertEquals("1 Quay Street", DBManager.getCMPList(1).get(0).getProject_address());
        assertEquals(2, DBManager.getBuildingDetails(1).size());
        assertEquals(2, DBManager.getEmergencyCenterHospitalData("1").size());
        assertEquals(2, DBManager.getEmergencyContacts(1).size());
        assertEquals(3, DBManager.getEmergencyProtocol(1).size());
        assertEquals(1, DBManager.getEmergencyProtocolClinics(1).size());

        // The second tap on the now-synced project opens details straight away, and no further
        // service is queued for it.
        tap(main, "Harbour Tower");
        assertEquals(ProjectDetailsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aSyncThatCannotReachTheServerShowsTheSyncFailedDialog() throws Exception {
        MainActivity main = home(2, "15550100002");
        tap(main, "Harbour Tower");
        // Kept so the finally block can restore it. Otherwise later tests would keep calling the
        // unreachable address.
        String server = System.getProperty(Backend.PROPERTY);
        System.setProperty(Backend.PROPERTY, "http://127.0.0.1:9"); // the connection drops
        try {
            runStartedSync();
            // Only the dialog fragment tagged "dialog" ends this wait, so a missing failure dialog
            // makes the test time out.
            waitUntil(() -> main.getFragmentManager().findFragmentByTag("dialog") != null);
        } finally {
            System.setProperty(Backend.PROPERTY, server);
        }
        Fragment dialog = main.getFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog instanceof ApplicationAlertDialog);
        assertEquals(main.getString(R.string.sync_fail), ((TextView) dialog.getView().findViewById(R.id.textViewMessage)).getText().toString());
        // A failed sync must neither open the project nor mark it synced.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(DBManager.getSyncStatusOfProjectList("1"));
    }

    @Test
    public void aProjectWithoutDetailsOnTheServerShowsTheSyncFailedDialog() throws Exception {
        // An empty result list for the project-details call counts as a failed sync, even with
        // response code 200.
        MainActivity main = syncHarbourTowerWith("projectdetail_cmp", "{\"response_code\":\"200\",\"result\":[]}",
                shown -> shown.getFragmentManager().findFragmentByTag("dialog") != null);
        Fragment dialog = main.getFragmentManager().findFragmentByTag("dialog");
        assertEquals(main.getString(R.string.sync_fail), ((TextView) dialog.getView().findViewById(R.id.textViewMessage)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(DBManager.getSyncStatusOfProjectList("1"));
    }

    @Test
    public void aProtocolReplyThatCannotBeReadStillOpensTheProjectUnsynced() throws Exception {
        // With an empty protocol result the contacts are still stored (2) but no protocols are
        // (0). Sections are saved one by one, and earlier ones stay even though the project stays
        // unsynced.
        syncHarbourTowerWith("emergencyprotocoldetail", "{\"response_code\":\"200\",\"result\":[]}",
                shown -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ProjectDetailsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, DBManager.getEmergencyContacts(1).size());
        assertEquals(0, DBManager.getEmergencyProtocol(1).size());
        assertFalse(DBManager.getSyncStatusOfProjectList("1"));
    }

    /** Taps Harbour Tower on the home screen and runs its sync until the condition holds, the stand-in giving this reply to one API. */
    private MainActivity syncHarbourTowerWith(String api, String reply, Predicate<MainActivity> until) throws Exception {
        MainActivity main = home(2, "15550100002");
        tap(main, "Harbour Tower");
        // The reply must be queued before the sync runs, because the sync makes its server calls
        // at that point.
        nextReply(api, reply);
        runStartedSync();
        waitUntil(() -> until.test(main));
        return main;
    }
}
