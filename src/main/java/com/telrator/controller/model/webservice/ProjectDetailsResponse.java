/*
 * Response with a list of ProjectDetailsResult entries on top of MasterResponse; the list stays
 * null until setResult runs.
 */
package com.telrator.controller.model.webservice;

import java.util.ArrayList;

public class ProjectDetailsResponse extends MasterResponse {

    public ArrayList<ProjectDetailsResult> getResult() {
        return result;
    }

    public void setResult(ArrayList<ProjectDetailsResult> result) {
        this.result = result;
    }

    private ArrayList<ProjectDetailsResult> result;
}
