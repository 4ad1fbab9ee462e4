/*
 * Tests the home screen header. The language popup stores the chosen locale code and starts home
 * again in that language. The app-update check either stays silent or offers a newer version,
 * whose positive button opens the APK address on the test backend. The language test changes the
 * default Locale, so it is restored after every test.
 */
package com.telrator.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrator.JobTest;
import com.telrator.R;
import com.telrator.controller.helper.SharePreference;
import com.telrator.controller.util.AppConstant;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

import host.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeMenuTest extends JobTest {

    /**
     * Captured when the test instance is built, before the test body can change the default.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void backToTheTestsLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void theChosenLanguageIsAppliedAndHomeReopensInIt() throws Exception {
        signIn(1, "15550100001");
        MainActivity home = openHome();
        home.findViewById(R.id.imagSelectLanguage).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.layoutSpanish).performClick();
        // Picking a row closes the popup and saves "es" under AppConstant.locale.
        assertFalse(popup.isShowing());
        assertEquals("es", SharePreference.getdata(app, AppConstant.locale));

        // Home starts a new MainActivity; building it from that intent shows the Spanish texts.
        Intent again = shadowOf(app).getNextStartedActivity();
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        assertEquals("Proyectos", ((TextView) reopened.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Sus proyectos", ((TextView) reopened.findViewById(R.id.textViewRelatedProjects)).getText().toString());
    }

    @Test
    public void anUpToDateAppShowsNoUpdateDialog() throws Exception {
        signIn(1, "15550100001");
        openHome();
        // Waits until no thread named AppUpdater remains, so the check has finished before the
        // looper runs its result; after that no alert may exist.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("AppUpdater")));
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aNewerVersionIsOfferedWithTheAppsTexts() throws Exception {
        // Raises the backend's latest version so the app sees itself as out of date.
        Backend.post("/stub/app?latestVersion=4.10");
        signIn(1, "15550100001");
        openHome();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Available", shadowOf(dialog).getTitle().toString());
        assertEquals("Check out the latest version available of my app!", shadowOf(dialog).getMessage().toString());
        assertEquals("Skip", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button starts an activity whose data is the APK path under the backend's
        // address.
        assertEquals(Backend.start() + "/app/telrator.apk", shadowOf(app).getNextStartedActivity().getDataString());
    }

    private MainActivity openHome() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }
}
