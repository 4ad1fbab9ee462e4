/*
 * Holds a user's id, first and last name and mobile number as plain get/set properties. Nothing is
 * checked, so an unset id stays 0 and unset names stay null.
 */
package com.telrator.controller.model;

public class UserDetails {

    private int userId;
    private String firstName;
    private String lastName;
    /**
     * Kept as a String, so leading zeros and any formatting characters survive.
     */
    private String mobileNumber;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
