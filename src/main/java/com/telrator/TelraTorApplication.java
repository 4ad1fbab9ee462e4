package com.telrator;

import android.app.Application;

import com.telrator.controller.database.TelraTorAlertDatabase;
import com.telrator.controller.manager.ApplicationManager;

/**
 * Prepares the context cache and the database before any screen or service runs.
 */
public class TelraTorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationManager.prepareApplication(this);
        TelraTorAlertDatabase.initializeInstance(this);
    }
}
