package com.telrator.controller.model.webservice;

/**
 * RaiseAlertResponse api response model
 */

public class RaiseAlertResponse extends MasterResponse {
}
