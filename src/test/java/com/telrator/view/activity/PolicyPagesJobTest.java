/*
 * Checks the privacy policy and licence links on the register and code screens. readAndClose taps
 * a link and builds the screen that was started from its intent. It then checks the URL its
 * WebView last loaded and taps back, which must finish that screen. A separate test calls the
 * policy page's WebViewClient directly to confirm a page that finished without loading anything
 * does not close the screen.
 */
package com.telrator.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.telrator.JobTest;
import com.telrator.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PolicyPagesJobTest extends JobTest {

    /**
     * Expected URLs, matched exactly against what each page screen's WebView loads.
     */
    private static final String PRIVACY = "https://app.checkinportal.example/privacy-policy.html";
    private static final String LICENCE = "https://api.vendor.example/agreement.html";

    /** Taps the link on the screen, opens the page screen it starts, checks its page and closes it. */
    private void readAndClose(Activity screen, int link, Class<? extends Activity> page, String url) {
        // The link must be shown on screen, not merely present in the layout.
        assertTrue(screen.findViewById(link).isShown());
        screen.findViewById(link).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(page, intent).setup().get();
        // Robolectric's WebView shadow records the last URL passed to it, so no page is actually
        // fetched.
        assertEquals(url, shadowOf((WebView) opened.findViewById(R.id.webview)).getLastLoadedUrl());
        opened.findViewById(R.id.img_back).performClick();
        // Back must finish the page screen so the user returns to the screen the link was on.
        assertTrue(opened.isFinishing());
    }

    /** Offline, the page finishes loading without any resource having loaded. */
    @Test
    public void thePrivacyPolicyStaysOpenWhenItsPageFinishesWithoutLoadingAnything() {
        Activity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView webView = policy.findViewById(R.id.webview);
        // Calling onPageFinished by hand stands for an offline load finishing with nothing loaded.
        webView.getWebViewClient().onPageFinished(webView, PRIVACY);
        assertFalse(policy.isFinishing());
    }

    @Test
    public void thePrivacyPolicyAndLicenceOpenFromRegisterAndCodeScreensAndClose() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class, new Intent(app, RegisterActivity.class)).setup().get();
        readAndClose(register, R.id.lblPrivacyPolicy, PrivacyPolicyActivity.class, PRIVACY);
        readAndClose(register, R.id.lblLicenseAgreement, LicenseAgreementActivity.class, LICENCE);

        // The code screen needs the MOBILE_NUMBER extra to be built.
        Activity otp = Robolectric.buildActivity(OTPActivity.class,
                new Intent(app, OTPActivity.class).putExtra("MOBILE_NUMBER", "15550100002")).setup().get();
        readAndClose(otp, R.id.lblPrivacyPolicy, PrivacyPolicyActivity.class, PRIVACY);
        readAndClose(otp, R.id.lblLicenseAgreement, LicenseAgreementActivity.class, LICENCE);
    }
}
