/*
 * Middle layer holding one EmergencyProtocolResult between EmergencyProtocolResponse and the two
 * lists.
 */
package com.telrator.controller.model.webservice;

public class EmergencyProtocolResultResponse {

    public EmergencyProtocolResult getResult() {
        return result;
    }

    public void setResult(EmergencyProtocolResult result) {
        this.result = result;
    }

    private EmergencyProtocolResult result;
}
