/*
 * One reason entry with an int id and a name, plus an isSelected flag that starts false and
 * changes only through setSelected.
 */
package com.telrator.controller.model.webservice;

import java.io.Serializable;

/**
 * Implements Serializable, and every field is a primitive or a String, so Java serialization can
 * write the whole object.
 */
public class ReasonOfEmergencyResult implements Serializable {

    private int id;
    private String name;
    private boolean isSelected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
