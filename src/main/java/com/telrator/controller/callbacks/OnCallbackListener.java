/*
 * Adds untagged response and error callbacks to the tagged pair from NetworkCallListener.
 */
package com.telrator.controller.callbacks;

import com.android.volley.error.VolleyError;

import org.json.JSONException;

public interface OnCallbackListener extends NetworkCallListener{
    void onSuccessResponse(String response) throws JSONException;
    void onErrorResponse(VolleyError error);
}
