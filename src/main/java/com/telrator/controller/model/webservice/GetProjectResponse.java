/*
 * Serializable response carrying a list of GetProjectResult entries; CheckInResponse uses the same
 * element type, so both share one result shape.
 */
package com.telrator.controller.model.webservice;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * getproject api response model
 */

public class GetProjectResponse extends MasterResponse implements Serializable {

    public ArrayList<GetProjectResult> getResult() {
        return result;
    }

    public void setResult(ArrayList<GetProjectResult> result) {
        this.result = result;
    }

    private ArrayList<GetProjectResult> result;
}
