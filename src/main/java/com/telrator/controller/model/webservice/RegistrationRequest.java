/*
 * Carries a registration on top of MasterRequest: a mobile number, first and last name, an email,
 * a token and a hash. All of these are strings with plain accessors, and nothing is checked or
 * trimmed.
 */
package com.telrator.controller.model.webservice;

public class RegistrationRequest extends MasterRequest {

    /**
     * The mobile number is text, so its format, including any plus sign or leading zeros, stays
     * exactly as the caller gives it.
     */
    private String mobile_number;
    private String first_name;
    private String last_name;
    private String email_id;
    private String token;
    /**
     * hash is stored as given, and null is allowed.
     */
    private String hash;

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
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
