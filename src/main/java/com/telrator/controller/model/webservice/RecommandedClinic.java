/*
 * Describes one clinic: its id, name, address, contact number and position as latitude and
 * longitude doubles. Each field is read and written through a plain getter and setter, with no
 * checks.
 */
package com.telrator.controller.model.webservice;

public class RecommandedClinic {

    private int clinic_id;
    private String clinic_name;
    private String clinic_address;
    /**
     * The contact number is text, so a leading plus sign or zeros survive unchanged.
     */
    private String clinic_contact_no;
    /**
     * lat and lng default to 0.0 when unset, which reads the same as a real position at 0,0.
     */
    private double lat;
    private double lng;

    public int getClinic_id() {
        return clinic_id;
    }

    public void setClinic_id(int clinic_id) {
        this.clinic_id = clinic_id;
    }

    public String getClinic_name() {
        return clinic_name;
    }

    public void setClinic_name(String clinic_name) {
        this.clinic_name = clinic_name;
    }

    public String getClinic_address() {
        return clinic_address;
    }

    public void setClinic_address(String clinic_address) {
        this.clinic_address = clinic_address;
    }

    public String getClinic_contact_no() {
        return clinic_contact_no;
    }

    public void setClinic_contact_no(String clinic_contact_no) {
        this.clinic_contact_no = clinic_contact_no;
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
}
