/*
 * Adds the user id to the common code, message and title. It stays 0 when the reply omits that
 * key.
 */
package com.telrator.controller.model.webservice;

public class OtpVerificationResponse extends MasterResponse {

    private int user_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
