/*
 * Response holding a list of EmergencyContactResult entries next to the MasterResponse fields; the
 * list is null until setResult is called.
 */
package com.telrator.controller.model.webservice;

import java.util.ArrayList;

public class EmergencyContactDetailsRespone extends MasterResponse {

    public ArrayList<EmergencyContactResult> getResult() {
        return result;
    }

    public void setResult(ArrayList<EmergencyContactResult> result) {
        this.result = result;
    }

    private ArrayList<EmergencyContactResult> result;
}
