package com.telrator.controller.manager;

import android.app.Application;

/**
 * Application manager
 */
public class ApplicationManager {

    /**
     * Prepare Application
     *
     * @param application - {@link Application}
     */
    public static void prepareApplication(Application application) {
        // Must run before any DeviceManager call, because those read the context cached here.
        CachingManager.saveAppContext(application);
    }

}
