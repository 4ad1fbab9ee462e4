package com.telrator.controller.model.webservice;

/**
 * Login api response model
 */

public class LoginResponse extends MasterResponse {

}
