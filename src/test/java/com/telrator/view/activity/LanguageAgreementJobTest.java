/*
 * Walks the first-run path. SelectLanguageActivity stores the chosen language under "LOCALE" and
 * applies it to the default Locale and the app's strings. It then starts AcceptAgreementActivity,
 * whose accept row starts MainActivity. The first test tries all five rows on fresh screens and
 * checks that MainActivity opens in the last one chosen, Spanish; the second checks the agreement
 * page and its accept row.
 */
package com.telrator.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.telrator.JobTest;
import com.telrator.R;
import com.telrator.controller.helper.SharePreference;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LanguageAgreementJobTest extends JobTest {

    /**
     * Pops the next started activity and checks its class; if none was started, the null intent
     * fails with a NullPointerException.
     */
    private Intent nextStarted(Class<? extends Activity> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theChosenLanguageIsStoredAndAppliedAndMainShowsItsTitleInIt() throws Exception {
        int[] rows = {R.id.layoutEnglish, R.id.layoutFrancais, R.id.layoutHindi, R.id.layoutChinese, R.id.layoutSpanish};
        String[] codes = {"en", "fr", "hi", "zh", "es"};
        // Index i of rows, codes and titles describes one language; for example, index 4 is the
        // Spanish row, "es" and "Proyectos".
        String[] titles = {"Projects", "Projets", "प्रोजेक्ट", "项目", "Proyectos"};
        for (int i = 0; i < rows.length; i++) {
            Activity select = Robolectric.buildActivity(SelectLanguageActivity.class,
                    new Intent(app, SelectLanguageActivity.class)).setup().get();
            select.findViewById(rows[i]).performClick();
            select.findViewById(R.id.buttonNext).performClick();

            assertEquals(codes[i], SharePreference.getdata(app, "LOCALE"));
            assertEquals(codes[i], Locale.getDefault().getLanguage());
            assertEquals(titles[i], app.getString(R.string.project_title));
            assertTrue(select.isFinishing());
        }
        Intent agreement = nextStarted(AcceptAgreementActivity.class);

        // Signing in after the loop means the accept tap finds a signed-in user.
        signIn(2, "15550100002");
        Robolectric.buildActivity(AcceptAgreementActivity.class, agreement).setup().get()
                .findViewById(R.id.linearLayoutAccept).performClick();
        Activity main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup().get();
        assertEquals("Proyectos", ((TextView) main.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void theAgreementPageLoadsAndAcceptingOpensMain() throws Exception {
        Activity select = Robolectric.buildActivity(SelectLanguageActivity.class,
                new Intent(app, SelectLanguageActivity.class)).setup().get();
        // Next works even when no row is tapped, and still moves on to the agreement.
        select.findViewById(R.id.buttonNext).performClick();
        Activity agreement = Robolectric.buildActivity(AcceptAgreementActivity.class,
                nextStarted(AcceptAgreementActivity.class)).setup().get();

        WebView page = agreement.findViewById(R.id.webview);
        assertEquals("https://api.vendor.example/agreement.html", shadowOf(page).getLastLoadedUrl());
        agreement.findViewById(R.id.linearLayoutAccept).performClick();
        nextStarted(MainActivity.class);
        assertTrue(agreement.isFinishing());
    }
}
