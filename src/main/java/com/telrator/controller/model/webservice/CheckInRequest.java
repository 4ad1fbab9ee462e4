/*
 * Holds a check-in body: a QR code string, a pin, the isPin int, a position, a token and the user
 * id. Every field is written whether or not it is set, so the unused one of qrcode and pin goes
 * out as null.
 */
package com.telrator.controller.model.webservice;

public class CheckInRequest extends MasterRequest {

    private String qrcode;
    private String pin;
    private int isPin;
    /**
     * lat and lng are primitive doubles, so a position that is never set is sent as 0.0 rather
     * than being left out.
     */
    private double lat;
    private double lng;
    private String token;
    private int user_id;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public int getIsPin() {
        return isPin;
    }

    public void setIsPin(int isPin) {
        this.isPin = isPin;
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

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
