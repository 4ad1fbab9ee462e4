/*
 * Opens a project's notification list from the bell on the project screen. bell captures the
 * started intent and builds ProjectNotificationActivity from it. The first test waits for two rows
 * and checks the first row's texts. It then swipes that row left to reveal the delete button,
 * deletes it and checks the confirmation dialog, the remaining row and that the server no longer
 * holds the notification. The second test opens a project with no notifications and expects the
 * empty text.
 */
package com.telrator.view.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrator.R;
import com.telrator.view.ProjectTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import host.Backend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ProjectNotificationTest extends ProjectTest {

    /** Taps the bell on the project screen and opens the screen it asks for. */
    private ProjectNotificationActivity bell(ProjectDetailsActivity project) {
        project.findViewById(R.id.img_notification).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ProjectNotificationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProjectNotificationActivity.class, intent).setup().get();
    }

    /**
     * Simulates a left drag of 400 px over 200 ms. It presses 10 px inside the right edge, makes
     * ten 40 px moves 16 ms apart, and releases at 400 px left of the start. On a 300 px row that
     * goes from x 290 to x -110.
     */
    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f, x = row.getWidth() - 10;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16, MotionEvent.ACTION_MOVE, x - step * 40, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x - 400, y, 0));
    }

    @Test
    public void theProjectsNotificationsAreListedAndASwipedOneIsDeleted() throws Exception {
        ProjectNotificationActivity screen = bell(openProject(2, "15550100002", "Harbour Tower"));
        RecyclerView list = screen.findViewById(R.id.rv_notification);
        // Rows load asynchronously, so the test waits for both to be bound before reading them.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Harbour Tower", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        View first = list.getChildAt(0);
        // The row's texts in layout order: title, body, date and time.
        assertEquals("[Fire drill, A fire drill will take place on Friday at 11:00., 05 Jun 2024, 04:00 PM]", texts(first).toString());

        View delete = first.findViewById(R.id.bottom_wrapper);
        // The delete button starts hidden under the row and only the swipe uncovers it.
        assertFalse(delete.isShown());
        swipeLeft(first);
        assertTrue(delete.isShown());
        first.findViewById(R.id.tvDelete).performClick();
        waitUntil(() -> list.getChildCount() == 1);
        View dialog = screen.getFragmentManager().findFragmentByTag("dialog").getView();
        assertEquals("Notification deleted successfully.", ((TextView) dialog.findViewById(R.id.textViewMessage)).getText().toString());
        assertEquals("Crane inspection", ((TextView) list.getChildAt(0).findViewById(R.id.lblTitle)).getText().toString());
        // The server state no longer mentions the deleted notification, so the delete reached the
        // server and not just the list.
        assertFalse(Backend.get("/stub/state").contains("Fire drill"));
    }

    @Test
    public void withoutNotificationsTheEmptyTextShows() throws Exception {
        // User 3's project has no notifications, so the list stays empty.
        ProjectNotificationActivity screen = bell(openProject(3, "15550100003", "Hillside Clinic Extension"));
        TextView empty = screen.findViewById(R.id.textViewEmpty);
        waitUntil(empty::isShown);
        assertEquals("There are no notifications for this project.", empty.getText().toString());
    }
}
