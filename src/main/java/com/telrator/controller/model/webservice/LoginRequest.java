/*
 * Holds a login body: the mobile number, a token and a hash, all as strings and all sent as null
 * if never set.
 */
package com.telrator.controller.model.webservice;

public class LoginRequest extends MasterRequest {

    private String mobile_number;
    private String token;
    private String hash;

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
