/*
 * Carries the inputs for raising an alert on top of whatever MasterRequest holds: a user and its
 * type, a project, a position, an int reason code, comment text and a token. Every field is a
 * plain value with a getter and a setter, and nothing is checked or computed here.
 */
package com.telrator.controller.model.webservice;

public class RaiseAlertRequest extends MasterRequest {

    private int user_id;
    private int user_type;
    private int project_id;
    /**
     * lat and lng default to 0.0 when unset, which cannot be told apart from a real position at
     * 0,0.
     */
    private double lat;
    private double lng;
    private int reason;
    /**
     * comment and token stay null unless set. Empty text is kept as is.
     */
    private String comment;
    private String token;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
