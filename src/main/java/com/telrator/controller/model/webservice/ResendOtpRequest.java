/*
 * Adds a mobile number and a hash string to MasterRequest, with plain accessors. Both stay null
 * until set and are never checked.
 */
package com.telrator.controller.model.webservice;

public class ResendOtpRequest extends MasterRequest {

    private String mobile_number;
    private String hash;

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
