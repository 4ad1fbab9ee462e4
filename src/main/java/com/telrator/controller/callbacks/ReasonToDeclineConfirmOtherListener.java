/*
 * Extends NetworkCallListener with callbacks for confirming another decline reason, given the
 * response or VolleyError.
 */
package com.telrator.controller.callbacks;

import com.android.volley.error.VolleyError;

import org.json.JSONException;

public interface ReasonToDeclineConfirmOtherListener extends NetworkCallListener{
    void onSuccessReasonToDeclineConfirmOther(String response) throws JSONException;
    void onErrorReasonToDeclineConfirmOther(VolleyError error);
}
