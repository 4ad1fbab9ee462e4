// Stands for VolleyPlus's AuthFailureError: the server refused the request (401 or 403).
package com.android.volley.error;

public class AuthFailureError extends VolleyError {
}
