/*
 * Response type that adds a list of GetProjectResult entries to what MasterResponse provides; the
 * list is null until setResult is called.
 */
package com.telrator.controller.model.webservice;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckInResponse extends MasterResponse implements Serializable {

    public ArrayList<GetProjectResult> getResult() {
        return result;
    }

    public void setResult(ArrayList<GetProjectResult> result) {
        this.result = result;
    }

    private ArrayList<GetProjectResult> result;
}
