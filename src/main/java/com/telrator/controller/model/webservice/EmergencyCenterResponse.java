/*
 * Serializable response wrapping a single EmergencyCenterResult, which in turn holds the police,
 * fire station, clinic and hospital lists; result is null until set.
 */
package com.telrator.controller.model.webservice;

import java.io.Serializable;

/**
 * emergency center data response model
 */

public class EmergencyCenterResponse extends MasterResponse implements Serializable {

    private EmergencyCenterResult result;

   public EmergencyCenterResult getResult() {
        return result;
    }

    public void setResult(EmergencyCenterResult result) {
        this.result = result;
    }


}
