// Stands for VolleyPlus's NoConnectionError: the server could not be reached at all.
package com.android.volley.error;

public class NoConnectionError extends NetworkError {

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
