/*
 * Innermost part of the emergency protocol response, holding ProtocolDetails entries and
 * RecommandedClinic entries as two independent lists. Getters hand back the stored lists directly,
 * and either list is null until its setter runs.
 */
package com.telrator.controller.model.webservice;

import java.util.ArrayList;

public class EmergencyProtocolResult {
    private ArrayList<ProtocolDetails> protocol_details;

    public ArrayList<ProtocolDetails> getProtocol_details() {
        return protocol_details;
    }

    public void setProtocol_details(ArrayList<ProtocolDetails> protocol_details) {
        this.protocol_details = protocol_details;
    }

    public ArrayList<RecommandedClinic> getRecommanded_clinic() {
        return recommanded_clinic;
    }

    public void setRecommanded_clinic(ArrayList<RecommandedClinic> recommanded_clinic) {
        this.recommanded_clinic = recommanded_clinic;
    }

    private ArrayList<RecommandedClinic> recommanded_clinic;
}
