/*
 * Holds one emergency contact exactly as the server sends it: ids, name, designation, phone,
 * email, picture, project and audit fields. JacksonHandler ignores keys not declared here.
 * Declared keys that are missing leave ints at 0 and strings at null, so a missing isdeleted reads
 * as 0.
 */
package com.telrator.controller.model.webservice;

public class EmergencyContactResult {

    /**
     * id is the contact record's own id, distinct from user_id and project_id.
     */
    private int id;
    private int user_id;
    private String first_name;
    private String last_name;
    private String designation;
    /**
     * contact_no is text, so leading zeros, a plus sign and spacing are kept as received.
     */
    private String contact_no;
    private String contact_email;
    private String profile_picture;
    private int project_id;
    /**
     * The timestamps are kept as raw strings and are not parsed.
     */
    private String created_at;
    private String updated_at;
    /**
     * created_by is an int but updated_by is a String, so code comparing the two must convert one
     * of them.
     */
    private int created_by;
    private String updated_by;
    /**
     * Stored as the server's int with no mapping to a boolean here.
     */
    private int isdeleted;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getContact_no() {
        return contact_no;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }

    public String getContact_email() {
        return contact_email;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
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

    public int getCreated_by() {
        return created_by;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public String getUpdated_by() {
        return updated_by;
    }

    public void setUpdated_by(String updated_by) {
        this.updated_by = updated_by;
    }

    public int getIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(int isdeleted) {
        this.isdeleted = isdeleted;
    }
}
