package com.telrator.controller.helper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telrator.controller.model.webservice.MasterResponse;

import java.io.IOException;

/**
 * Converts web-service models to and from JSON text. Keys the model does not declare are ignored.
 */
public class JacksonHandler {

    private static final ObjectMapper objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static String createJson(Object request) throws IOException {
        return objectMapper.writeValueAsString(request);
    }

    /**
     * @return the parsed response, or null when the text does not fit the class
     */
    public static MasterResponse createResponse(String json, Class<? extends Object> responseClass) {
        try {
            return (MasterResponse) objectMapper.readValue(json, responseClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
