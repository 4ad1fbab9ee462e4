/*
 * Lazily creates a single Volley RequestQueue, kept in a static field, and shares it among all
 * callers of getInstance.
 */
package com.telrator.controller.manager;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole app.
 */
public class VolleySingleton {

    /**
     * Holds the one instance for the life of the process.
     */
    private static VolleySingleton volleySingleton;
    private RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        // The application context keeps the queue from holding on to an activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized makes concurrent first calls build only one queue. Later calls ignore their
     * context.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (volleySingleton == null) {
            volleySingleton = new VolleySingleton(context);
        }
        return volleySingleton;
    }

    public void addTorequestque(Request<?> request) {
        requestQueue.add(request);
    }
}
