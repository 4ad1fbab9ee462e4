package com.telrator.controller.model.webservice;

/**
 * location Update api response model
 */

public class UpdateLocationResponse extends MasterResponse {
}
