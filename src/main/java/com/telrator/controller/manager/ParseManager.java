/*
 * Converts request models into org.json objects and response strings into model objects through
 * JacksonHandler.
 */
package com.telrator.controller.manager;

import com.telrator.controller.exception.SmartSaftyAlertException;
import com.telrator.controller.helper.JacksonHandler;
import com.telrator.controller.model.webservice.MasterRequest;
import com.telrator.controller.model.webservice.MasterResponse;

import org.json.JSONObject;

/**
 * Parsing manager
 */
public class ParseManager {

	public static JSONObject prepareJsonRequest(MasterRequest webServiceRequest) throws SmartSaftyAlertException {
		
		JSONObject jsonObject = null;

		// Any exception from serializing or parsing is caught here, so the method returns null
		// instead of throwing.
		try {
			String request = JacksonHandler.createJson(webServiceRequest);
			jsonObject = new JSONObject(request);
		} catch (Exception e) {
		}

		return jsonObject;
		
	}
	
	/**
	 * Delegates straight to JacksonHandler; the given class picks the response type built from the
	 * string.
	 */
	public static MasterResponse prepareWebServiceResponseObject(Class<? extends Object> responseObjectClass, String webServiceResponse) throws SmartSaftyAlertException {
		return JacksonHandler.createResponse(webServiceResponse, responseObjectClass);
	}

}
