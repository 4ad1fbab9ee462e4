package com.telrator.controller.model.webservice;

/**
 * resend Otp api response model
 */

public class ResendOtpResponse extends MasterResponse {
}
