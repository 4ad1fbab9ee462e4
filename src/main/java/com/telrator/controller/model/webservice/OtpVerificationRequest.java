/*
 * Holds a mobile number, a one-time code and a token. Keeping the code as a String preserves
 * leading zeros, so "012345" stays six characters.
 */
package com.telrator.controller.model.webservice;

public class OtpVerificationRequest extends MasterRequest {

    private String mobile_number;
    private String otp_number;
    private String token;

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getOtp_number() {
        return otp_number;
    }

    public void setOtp_number(String otp_number) {
        this.otp_number = otp_number;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
