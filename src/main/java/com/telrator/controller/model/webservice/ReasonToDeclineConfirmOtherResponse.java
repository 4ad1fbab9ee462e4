/*
 * Declares no members of its own beyond what MasterResponse provides.
 */
package com.telrator.controller.model.webservice;

public class ReasonToDeclineConfirmOtherResponse extends MasterResponse {
}
