/*
 * Declares a service whose onBind returns null, so nothing can bind to it.
 */
package com.telrator.controller.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LoadEmergencyContactService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
