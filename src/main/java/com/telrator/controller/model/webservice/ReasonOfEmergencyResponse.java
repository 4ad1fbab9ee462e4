/*
 * Serializable response whose result is a list of ReasonOfEmergencyResult entries; the list is
 * null until set and is returned by reference, not copied.
 */
package com.telrator.controller.model.webservice;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Get reason to emergency data response
 */

public class ReasonOfEmergencyResponse extends MasterResponse implements Serializable{

    public ArrayList<ReasonOfEmergencyResult> getResult() {
        return result;
    }

    public void setResult(ArrayList<ReasonOfEmergencyResult> result) {
        this.result = result;
    }

    private ArrayList<ReasonOfEmergencyResult> result;

}
