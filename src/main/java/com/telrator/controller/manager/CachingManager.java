package com.telrator.controller.manager;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has none of its own.
 */
public class CachingManager {

    private static Context appContext;

    public static void saveAppContext(Application application) {
        appContext = application;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
