/*
 * Holds the user id, a position and a token for the project list request. A position that is never
 * set goes out as 0.0.
 */
package com.telrator.controller.model.webservice;

public class GetProjectRequest extends MasterRequest {

    private int user_id;
    private double lat;
    private double lng;
    private String token;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
