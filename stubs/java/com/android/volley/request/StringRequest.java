// Stands for VolleyPlus's StringRequest: reads the reply as text.
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

public class StringRequest extends Request<String> {

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Volley's StringRequest takes the charset from the reply's headers; here the text is always
     * read as UTF-8.
     */
    @Override
    protected String parseResponse(String text) {
        return text;
    }
}
