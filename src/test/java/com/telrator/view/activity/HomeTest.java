/*
 * Tests the home project list. It shows the signed-in member's projects from the server, stores
 * them through DBManager, and on pull-to-refresh replaces the stored list with the server's. It
 * also covers a member with no projects, who sees the first-time view leading to check-in, and a
 * device without network, where the stored list still shows beside the network dialog. The pull
 * helper builds the swipe gesture from raw touch events.
 */
package com.telrator.view.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrator.JobTest;
import com.telrator.R;
import com.telrator.controller.dialogfragment.ApplicationNetworkDialog;
import com.telrator.controller.helper.SharePreference;
import com.telrator.controller.manager.DBManager;
import com.telrator.controller.model.webservice.GetProjectResult;
import com.telrator.controller.util.AppConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends JobTest {

    @Test
    public void listsTheServersProjectsAndFollowsThemOnRefresh() throws Exception {
        signIn(1, "15550100001");
        MainActivity home = openHome();
        RecyclerView list = home.findViewById(R.id.recyclerviewelatedProjects);
        waitUntil(() -> list.getChildCount() == 2);
        List<String> texts = AppStart.visibleTexts(list);
        // The distance label is built from the stored value, so the test reads that value instead
        // of fixing a number; a stored 1.5 must show as "1.5 mi".
        double distance = DBManager.getProjectDetailsByProjectID("1").getDistance_in_miles();
        // The first card's visible texts in order: name, a type, an address and the distance.
        assertEquals(Arrays.asList("Harbour Tower", "Commercial", "1 Quay Street", distance + " mi"), texts.subList(0, 4));
        assertTrue(texts.contains("Riverside School"));

        // A project the user has since left is still stored; pulling to refresh asks the server again.
        GetProjectResult left = new GetProjectResult();
        left.setProject_id(3);
        left.setProject_name("Hillside Clinic Extension");
        DBManager.insertIntoProjectList(new ArrayList<>(Collections.singletonList(left)));
        pull(home.findViewById(R.id.swipeRefreshLayout));
        // The count dropping back to 2 shows the refresh removed project 3, which the server no
        // longer lists.
        waitUntil(() -> DBManager.getProjectList().size() == 2);
        assertNull(DBManager.getProjectDetailsByProjectID("3"));
    }

    @Test
    public void withNoProjectsTheFirstTimeViewLeadsToCheckIn() throws Exception {
        signIn(4, "15550100004");
        // With KEY_FIRST_TIME true and no projects, home shows the first-time view and hides the
        // check-in icon.
        SharePreference.putBoolean(app, AppConstant.KEY_FIRST_TIME, true); // he was on a project before
        MainActivity home = openHome();
        View firstTime = home.findViewById(R.id.relativeLayoutFirsttimeView);
        waitUntil(firstTime::isShown);
        assertEquals(View.GONE, home.findViewById(R.id.imageViewCheckIn).getVisibility());

        firstTime.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ProjectCheckInActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheStoredListShowsWithTheNetworkDialog() throws Exception {
        signIn(1, "15550100001");
        openHome();
        waitUntil(() -> DBManager.getProjectList().size() == 2);
        // Goes offline only after the first open has stored both projects, so the second open can
        // show them without the server.
        goOffline();

        MainActivity home = openHome();
        RecyclerView list = home.findViewById(R.id.recyclerviewelatedProjects);
        waitUntil(() -> list.getChildCount() == 2);
        assertTrue(AppStart.visibleTexts(list).contains("Harbour Tower"));
        // Looked up in the support fragment manager, unlike the framework-fragment alerts on the
        // check-in and login screens.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ApplicationNetworkDialog);
    }

    private MainActivity openHome() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    /** Drags down from the top of the list, as a user pulls to refresh. */
    private static void pull(View view) {
        // Every event shares down time t, and event times step 10 ms apart.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 60 px apart drag from y=10 to y=610, far enough for the refresh layout to
            // trigger.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        // Lifts at the last move's y, 610, 120 ms after the down event.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 610, 0));
        // Robolectric draws no frames, so the spinner's settling animation is ended as its last frame would.
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (child.getAnimation() != null) {
                // Called by name through reflection because onAnimationEnd is a protected View
                // method.
                ReflectionHelpers.callInstanceMethod(child, "onAnimationEnd");
            }
        }
    }
}
