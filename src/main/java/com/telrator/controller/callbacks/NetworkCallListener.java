/*
 * A network call's outcome: either the response text with a request tag, or the Volley error.
 */
package com.telrator.controller.callbacks;

import com.android.volley.error.VolleyError;

import org.json.JSONException;

public interface NetworkCallListener {

	void onSuccessNetworkCall(String response, String tag) throws JSONException;

	void onErrorNetworkCall(VolleyError volleyError);
}
