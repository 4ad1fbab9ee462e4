/*
 * Checks both directions of ParseManager's mapping without a server. A JSON reply string becomes a
 * GetProjectResponse whose getters return the reply's values. A filled CheckInRequest becomes a
 * JSONObject keyed by the request's field names. The reply also carries keys that have no getter,
 * so the first test fails if unknown keys make parsing throw.
 */
package com.telrator.controller.manager;

import com.telrator.controller.model.webservice.CheckInRequest;
import com.telrator.controller.model.webservice.GetProjectResponse;
import com.telrator.controller.model.webservice.GetProjectResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ParseManagerTest {

    @Test
    public void serverReplyWithExtraKeysBecomesItsResponseClass() throws Exception {
        // "user_id" and "company" are the extra keys; "response_code" is a JSON number here but is
        // read back as the string "200".
        String reply = "{\"response_code\":200,\"message\":\"Projects found\",\"title\":\"Success\",\"user_id\":5,"
                + "\"result\":[{\"project_id\":3,\"project_name\":\"Tower\",\"lat\":40.5,\"lng\":-73.25,"
                + "\"alertraised\":1,\"role\":2,\"distance_in_miles\":1.5,\"company\":\"Acme\"}]}";

        GetProjectResponse response = (GetProjectResponse) ParseManager.prepareWebServiceResponseObject(GetProjectResponse.class, reply);

        assertEquals("200", response.getResponse_code());
        assertEquals("Success", response.getTitle());
        GetProjectResult project = response.getResult().get(0);
        assertEquals(3, project.getProject_id());
        assertEquals("Tower", project.getProject_name());
        assertEquals(1, project.getAlertraised());
        assertEquals(1.5, project.getDistance_in_miles(), 0);
    }

    @Test
    public void requestBecomesJsonKeyedByFieldNames() throws Exception {
        CheckInRequest request = new CheckInRequest();
        request.setPlatform("android");
        request.setApi_app_version("1.0");
        request.setQrcode("QR-77");
        // isPin is set to 0, and the test still expects the key with value 0, so zero values must
        // not be dropped from the JSON.
        request.setIsPin(0);
        request.setLat(40.5);
        request.setUser_id(5);

        JSONObject json = ParseManager.prepareJsonRequest(request);

        assertEquals("android", json.getString("platform"));
        assertEquals("1.0", json.getString("api_app_version"));
        assertEquals("QR-77", json.getString("qrcode"));
        assertEquals(0, json.getInt("isPin"));
        assertEquals(40.5, json.getDouble("lat"), 0);
        assertEquals(5, json.getInt("user_id"));
    }
}
