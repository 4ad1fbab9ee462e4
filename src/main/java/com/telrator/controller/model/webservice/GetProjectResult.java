/*
 * Holds one project as returned by the server: id, name, address, type, state, position, alert and
 * role ints, distance and syncStatus. It implements Serializable, so a whole result can be put in
 * an Intent or Bundle. Keys missing from the JSON leave numbers at 0 and strings at null.
 */
package com.telrator.controller.model.webservice;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Changing the fields
 * changes that value, and data serialised before the change can then fail to read.
 */
public class GetProjectResult implements Serializable {

    private int project_id;
    private String project_name;
    private String project_address;
    private String project_type;
    private String state_name;
    /**
     * Position is held as doubles here, whereas HospitalData holds it as strings.
     */
    private double lat;
    private double lng;
    /**
     * alertraised and role are kept as the server's raw ints.
     */
    private int alertraised;
    private int role;
    /**
     * Read as sent, with the unit taken from the key name. Nothing here computes or converts it.
     */
    private double distance_in_miles;
    /**
     * Unlike the other fields, this name is camelCase, so Jackson reads and writes it under the
     * key syncStatus.
     */
    private int syncStatus;

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getProject_address() {
        return project_address;
    }

    public void setProject_address(String project_address) {
        this.project_address = project_address;
    }

    public String getProject_type() {
        return project_type;
    }

    public void setProject_type(String project_type) {
        this.project_type = project_type;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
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

    public int getAlertraised() {
        return alertraised;
    }

    public void setAlertraised(int alertraised) {
        this.alertraised = alertraised;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public double getDistance_in_miles() {
        return distance_in_miles;
    }

    public void setDistance_in_miles(double distance_in_miles) {
        this.distance_in_miles = distance_in_miles;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }
}
