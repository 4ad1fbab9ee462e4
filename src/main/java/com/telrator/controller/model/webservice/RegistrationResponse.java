package com.telrator.controller.model.webservice;

/**
 * User registration api response model
 */

public class RegistrationResponse extends MasterResponse {

}
