/*
 * Adds success and error callbacks for the alter-raised call on top of NetworkCallListener.
 */
package com.telrator.controller.callbacks;

import com.android.volley.error.VolleyError;

import org.json.JSONException;

public interface OnAlterRaisedByUserListener extends NetworkCallListener{
    void onSuccessAlterRaised(String response) throws JSONException;
    void onErrorAlterRaised(VolleyError error);
}
