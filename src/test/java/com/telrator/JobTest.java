package com.telrator;

import android.app.Application;

import com.telrator.controller.database.TelraTorAlertDatabase;
import com.telrator.controller.helper.SharePreference;
import com.telrator.controller.model.UserDetails;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import host.Backend;

import static org.junit.Assert.assertTrue;

/** Base of the job tests: the app runs against the backend stand-in, reset to its seed data. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected Application app;

    @Before
    public void startFromTheSeedData() {
        app = RuntimeEnvironment.getApplication();
        Backend.start();
        Backend.reset();
        TelraTorAlertDatabase database = TelraTorAlertDatabase.getInstance();
        database.openDatabase();
        database.resetDatabase();
        database.closeDatabase();
    }

    /** Runs the main looper until the condition holds, as replies arrive from the server. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Stores the signed-in user as the login screen does. */
    protected void signIn(int userId, String mobileNumber) {
        UserDetails user = new UserDetails();
        user.setUserId(userId);
        user.setMobileNumber(mobileNumber);
        SharePreference.saveUserInfo(app, user);
    }
}
