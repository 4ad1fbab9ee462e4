/*
 * Checks that a fresh launch, starting from the data the base class resets, opens the login screen
 * and shows the text "Register now".
 */
package com.telrator;

import android.app.Activity;

import com.telrator.view.activity.LoginActivity;

import org.junit.Test;

import java.util.List;

import host.AppStart;

import static org.junit.Assert.assertTrue;

public class AppStartTest extends JobTest {

    @Test
    public void theAppStartsOnTheLoginScreen() throws Exception {
        Activity activity = AppStart.launch();

        assertTrue(activity instanceof LoginActivity);
        List<String> texts = AppStart.visibleTexts(activity.getWindow().getDecorView());
        // On failure, the message lists every visible text found.
        assertTrue(texts.toString(), texts.contains("Register now"));
    }
}
