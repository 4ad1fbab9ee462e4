/*
 * Maps a Volley error to a fixed user-facing message by testing its runtime type. The first
 * instanceof test that matches decides the text, so the order of the branches matters when one
 * error type extends another.
 */
package com.telrator.controller.helper;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NetworkError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.ParseError;
import com.android.volley.error.ServerError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;

/**
 * 
 * @description To handle volley error messages
 * 
 */
public class VolleyErrorHandler {

	/**
	 * 
	 * @param error
	 * @return user-facing message for the error, or null for unknown types
	 */
	public String getErrorMessage(VolleyError error) {
		// Stays null when no branch matches, including when error is itself null, since instanceof
		// is false for null.
		String message = null ;
		if (error instanceof NetworkError) {
			message = "Cannot connect to Internet...Please check your connection!" ;
		} else if (error instanceof ServerError) {
			message = "The server could not be found. Please try again after some time!!" ;
		} else if (error instanceof AuthFailureError) {
			// Authentication failures get the same connection message as network and no-connection
			// errors.
			message = "Cannot connect to Internet...Please check your connection!" ;
		} else if (error instanceof ParseError) {
			message = "Parsing error! Please try again after some time!!" ;
		} else if (error instanceof NoConnectionError) {
			message = "Cannot connect to Internet...Please check your connection!" ;
		} else if (error instanceof TimeoutError) {
			message = "Connection TimeOut! Please check your internet connection." ;
		}
		return message ;
	}

}
