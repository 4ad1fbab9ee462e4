/*
 * Holds the code, message and title that every parsed server reply carries.
 * JacksonHandler.createResponse casts its result to this class, so each response class parsed
 * there must extend it. Otherwise the cast fails and the method returns null.
 */
package com.telrator.controller.model.webservice;

public class MasterResponse {

    /**
     * Held as text, so compare it as a string rather than as a number.
     */
    private String response_code;
    private String message;
    private String title;

    public String getResponse_code() {
        return response_code;
    }

    public void setResponse_code(String response_code) {
        this.response_code = response_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
