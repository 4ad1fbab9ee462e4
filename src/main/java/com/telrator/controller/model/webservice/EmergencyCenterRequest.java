package com.telrator.controller.model.webservice;

/** The same body as the project details request: the user, the project and the position. */
public class EmergencyCenterRequest extends ProjectDetailsRequest {
}
