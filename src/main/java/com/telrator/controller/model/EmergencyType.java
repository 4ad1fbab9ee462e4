/*
 * Serializable holder for an emergency type's name, an int icon value and a selection flag, each
 * read and written through a plain getter and setter with no checks.
 */
package com.telrator.controller.model;

import java.io.Serializable;

/**
 * Model for the emergency type
 */

public class EmergencyType implements Serializable{

    private String emergencyTypeName;
    private int emergencyTypeIcon;
    /**
     * Starts as false; setSelected overwrites it directly, so any toggling is left to the caller.
     */
    private boolean isSelected;

    public String getEmergencyTypeName() {
        return emergencyTypeName;
    }

    public void setEmergencyTypeName(String emergencyTypeName) {
        this.emergencyTypeName = emergencyTypeName;
    }

    public int getEmergencyTypeIcon() {
        return emergencyTypeIcon;
    }

    public void setEmergencyTypeIcon(int emergencyTypeIcon) {
        this.emergencyTypeIcon = emergencyTypeIcon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
