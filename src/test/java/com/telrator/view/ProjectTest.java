package com.telrator.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrator.JobTest;
import com.telrator.R;
import com.telrator.controller.service.PutProjectDataInDBService;
import com.telrator.view.activity.MainActivity;
import com.telrator.view.activity.ProjectDetailsActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs that start from the home screen's project list, as a signed-in member taps a project. */
public abstract class ProjectTest extends JobTest {

    /** Opens MainActivity as the signed-in user and waits for the project list from the server. */
    protected MainActivity home(int userId, String mobile) throws Exception {
        signIn(userId, mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerviewelatedProjects);
        waitUntil(() -> list.getChildCount() > 0);
        shadowOf(app).clearNextStartedActivities(); // the location permission request
        return main;
    }

    protected static void tap(MainActivity main, String projectName) {
        RecyclerView list = main.findViewById(R.id.recyclerviewelatedProjects);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (((TextView) card.findViewById(R.id.textviewProjectName)).getText().toString().equals(projectName)) {
                card.findViewById(R.id.card_view).performClick();
                return;
            }
        }
        throw new AssertionError(projectName + " not listed");
    }

    /** Runs the sync service that MainActivity started, as Android would. */
    protected void runStartedSync() {
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(PutProjectDataInDBService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildService(PutProjectDataInDBService.class, sync).create().startCommand(0, 1);
    }

    /** Taps the project, lets it sync if it must and opens the project screen MainActivity asks for. */
    protected ProjectDetailsActivity openProject(int userId, String mobile, String projectName) throws Exception {
        return open(home(userId, mobile), projectName);
    }

    protected ProjectDetailsActivity open(MainActivity main, String projectName) throws Exception {
        shadowOf(app).clearStartedServices(); // the location service, when it may run
        tap(main, projectName);
        if (shadowOf(app).peekNextStartedService() != null) {
            runStartedSync();
        }
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        return Robolectric.buildActivity(ProjectDetailsActivity.class, details).setup().get();
    }

    /** The texts of the visible text views under a view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
