/*
 * Adds emergency-center callbacks; its error method matches OnEmergencyContactListener's, so one
 * method serves both.
 */
package com.telrator.controller.callbacks;

import com.android.volley.error.VolleyError;

import org.json.JSONException;

public interface OnEmergencyCenterListener extends NetworkCallListener{
    void onSuccessEmergencyCenter(String response) throws JSONException;
    void onErrorEmergencyContact(VolleyError error);
}
