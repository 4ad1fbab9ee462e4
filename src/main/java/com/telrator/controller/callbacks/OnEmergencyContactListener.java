/*
 * Extends NetworkCallListener with callbacks that receive the emergency-contact response text or
 * its VolleyError.
 */
package com.telrator.controller.callbacks;

import com.android.volley.error.VolleyError;

import org.json.JSONException;

public interface OnEmergencyContactListener extends NetworkCallListener{
    void onSuccessEmergencyContact(String response) throws JSONException;
    void onErrorEmergencyContact(VolleyError error);
}
