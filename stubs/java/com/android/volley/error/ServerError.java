// Stands for VolleyPlus's ServerError: the server answered with an error status.
package com.android.volley.error;

public class ServerError extends VolleyError {
}
