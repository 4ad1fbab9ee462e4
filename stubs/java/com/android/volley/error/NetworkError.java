// Stands for VolleyPlus's NetworkError: the connection failed.
package com.android.volley.error;

public class NetworkError extends VolleyError {

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
