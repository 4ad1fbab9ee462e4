/*
 * Outer layer of a nested result: protocol details are reached through
 * getResult().getResult().getProtocol_details().
 */
package com.telrator.controller.model.webservice;

public class EmergencyProtocolResponse extends MasterResponse {

    public EmergencyProtocolResultResponse getResult() {
        return result;
    }

    public void setResult(EmergencyProtocolResultResponse result) {
        this.result = result;
    }

    private EmergencyProtocolResultResponse result;
}
