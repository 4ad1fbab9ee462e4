// Stands for VolleyPlus's VolleyError: a failed request.
package com.android.volley.error;

public class VolleyError extends Exception {

    public VolleyError() {
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
