/*
 * Response extending MasterResponse with a list of ReasonToDeclineResult entries, null until
 * setResult runs.
 */
package com.telrator.controller.model.webservice;

import java.util.ArrayList;

public class ReasonToDeclineList extends MasterResponse {

    public ArrayList<ReasonToDeclineResult> getResult() {
        return result;
    }

    public void setResult(ArrayList<ReasonToDeclineResult> result) {
        this.result = result;
    }

    private ArrayList<ReasonToDeclineResult> result;
}
