// Stands for VolleyPlus's ParseError: the reply could not be read.
package com.android.volley.error;

public class ParseError extends VolleyError {

    public ParseError(Throwable cause) {
        super(cause);
    }
}
