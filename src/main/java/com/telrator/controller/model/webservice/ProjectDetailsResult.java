/*
 * Holds the details of one project as a plain mutable object: name, address parts, codes,
 * coordinates, audit fields, three flags, a company id and a list of BuildingDetails. No member
 * checks or derives anything. Each getter returns exactly what its setter stored, and a field that
 * was never set keeps the Java default of 0, 0.0, false or null.
 */
package com.telrator.controller.model.webservice;

import java.util.ArrayList;

/**
 * Has no constructor besides the default one, so every field starts empty and is filled only
 * through the setters.
 */
public class ProjectDetailsResult {

    private int id;
    private String project_name;
    private String project_address;
    private String project_type;
    private String country;
    private String state_name;
    private String city;
    private String zip;
    /**
     * The codes qr_code, pin and key_pin are kept as text, so leading zeros and letters survive as
     * given.
     */
    private String qr_code;
    private String pin;
    private String key_pin;
    /**
     * lat and lng default to 0.0 when unset, which is itself a valid coordinate, so an unset
     * position reads the same as one at 0,0.
     */
    private double lat;
    private double lng;
    /**
     * guid is held as a double like lat and lng, and setGuid and getGuid pass it through
     * unchanged.
     */
    private double guid;
    private int created_by;
    private int modified_by;
    /**
     * created_at and updated_at are raw text; nothing here parses them or checks their form.
     */
    private String created_at;
    private String updated_at;
    private boolean is_alarmed;
    private boolean isdeleted;
    private boolean isenable;
    private int company_id;
    private ArrayList<BuildingDetails> building_details;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getKey_pin() {
        return key_pin;
    }

    public void setKey_pin(String key_pin) {
        this.key_pin = key_pin;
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

    public double getGuid() {
        return guid;
    }

    public void setGuid(double guid) {
        this.guid = guid;
    }

    public int getCreated_by() {
        return created_by;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public int getModified_by() {
        return modified_by;
    }

    public void setModified_by(int modified_by) {
        this.modified_by = modified_by;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * The boolean getters drop the get prefix and reuse the field name as it stands, so this one
     * is is_alarmed() and the next two are isdeleted() and isenable().
     */
    public boolean is_alarmed() {
        return is_alarmed;
    }

    public void setIs_alarmed(boolean is_alarmed) {
        this.is_alarmed = is_alarmed;
    }

    public boolean isdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(boolean isdeleted) {
        this.isdeleted = isdeleted;
    }

    public boolean isenable() {
        return isenable;
    }

    public void setIsenable(boolean isenable) {
        this.isenable = isenable;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public ArrayList<BuildingDetails> getBuilding_details() {
        // Returns the list object itself, so a caller's changes to it change this result too. It
        // is null until setBuilding_details is called.
        return building_details;
    }

    public void setBuilding_details(ArrayList<BuildingDetails> building_details) {
        // Keeps the caller's list reference rather than a copy, and null is accepted.
        this.building_details = building_details;
    }
}
