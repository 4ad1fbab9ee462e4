/*
 * Compares the first fix of each location broadcast with the coordinates saved in shared
 * preferences, and when the rounded distance is over 2 miles saves the new fix and posts it to the
 * server. Control runs onReceive, then getDistanceOfLocations, then sendUpdatedLocation, which
 * builds its body with getUpdateLocationRequest. The helpers depend on mContext being set in
 * onReceive first, and this class rewrites the saved reference point only when a post is
 * triggered.
 */
package com.telrator.controller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.google.android.gms.location.LocationResult;
import com.telrator.controller.exception.SmartSaftyAlertException;
import com.telrator.controller.helper.SharePreference;
import com.telrator.controller.manager.ParseManager;
import com.telrator.controller.manager.VolleySingleton;
import com.telrator.controller.model.UserDetails;
import com.telrator.controller.model.webservice.UpdateLocationRequest;
import com.telrator.controller.model.webservice.UpdateLocationResponse;

import org.json.JSONObject;

public class LocationReceiver extends BroadcastReceiver {

    private String TAG = getClass().getSimpleName();

    private LocationResult mLocationResult;

    /**
     * Null until onReceive runs; every helper reaches preferences and the request queue through
     * it.
     */
    private Context mContext = null;

    /**
     * lat1/lng1 hold the saved reference point and lat2/lng2 the newly received fix.
     */
    private Double lat1= 0.0, lng1 = 0.0, lat2= 0.0, lng2= 0.0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept so the helpers can read and write preferences and reach the request queue.
        this.mContext = context;
        // Broadcasts without a LocationResult are ignored.
        if (LocationResult.hasResult(intent)) {
            mLocationResult = LocationResult.extractResult(intent);
            // Only index 0 of the reported locations is read, here and below.
            Log.e(TAG, "Location Received: " + mLocationResult.getLocations().get(0).getLatitude() + "---" + mLocationResult.getLocations().get(0).getLongitude());
            // Saved values are strings; parseDouble throws unless each is a numeric string, so a
            // reference point must already be stored.
            lat1 = Double.parseDouble(SharePreference.getdata(mContext, "CURRENT_LATTITUDE"));
            lng1 = Double.parseDouble(SharePreference.getdata(mContext, "CURRENT_LONGITUDE"));
            lat2 = mLocationResult.getLocations().get(0).getLatitude();
            lng2 = mLocationResult.getLocations().get(0).getLongitude();
            getDistanceOfLocations(lat1, lng1, lat2, lng2);
        }
    }

    // Great-circle distance (earth radius in km, converted to miles); updates the stored position beyond 2 miles
    private void getDistanceOfLocations(double lat1, double lng1, double lat2, double lng2) {
        double latitude1 = Math.toRadians(lat1);
        double latitude2 = Math.toRadians(lat2);
        double longDiff = Math.toRadians(lng2 - lng1);
        // Spherical law of cosines: a point on the equator and one 0.05 degrees of longitude east
        // give 0.000873 rad, so 5.56 km, so 3.45 miles.
        double distance = Math.acos(Math.sin(latitude1) * Math.sin(latitude2)
                + Math.cos(latitude1) * Math.cos(latitude2) * Math.cos(longDiff)) * 6371 * 0.62;
        // Rounds to the nearest whole mile, so 2.4 becomes 2 and triggers nothing while 2.5
        // becomes 3 and triggers; an acos argument pushed just above 1 yields NaN, which rounds to
        // 0.
        double distanceInmiles = Math.round(distance);
        Log.e("Distance in miles", ">>>>>>" + distanceInmiles + "miles");
        if (distanceInmiles > 2.0) {
            Log.e("Distance in miles", "Greater than 2.0 miles");
            // Saved before the post is sent, so later fixes are measured from here even if the
            // request fails.
            SharePreference.putdata(mContext, "CURRENT_LATTITUDE", String.valueOf(lat2));
            SharePreference.putdata(mContext, "CURRENT_LONGITUDE", String.valueOf(lng2));
            sendUpdatedLocation(lat2, lng2);
        }
    }

    private void sendUpdatedLocation(double lat, double lng) {
        UpdateLocationRequest request = getUpdateLocationRequest(lat, lng);
        JSONObject jsonRequest = null;
        try {
            jsonRequest = ParseManager.prepareJsonRequest(request);
        } catch (SmartSaftyAlertException e) {
            e.printStackTrace();
        }
        //-- Volley object
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://backend.example/index.php/api/updatelocation",
                jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                // The JSON is turned back into a string and parsed into
                                // UpdateLocationResponse; parse failures are caught here.
                                UpdateLocationResponse webServiceResponse = (UpdateLocationResponse) ParseManager.prepareWebServiceResponseObject(UpdateLocationResponse.class,response.toString());
                                if (webServiceResponse != null) {
                                    // The code is compared as a string; only "200" logs the server
                                    // message.
                                    if (webServiceResponse.getResponse_code().equals("200")) {
                                        Log.e(TAG, "" + webServiceResponse.getMessage());
                                    }
                                }
                            } catch (SmartSaftyAlertException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        // Queued on the shared queue, so this returns at once and the listeners run when the reply
        // arrives.
        VolleySingleton.getInstance(mContext).addTorequestque(objectRequest);
    }

    /**
     * Fixed platform and version strings plus the coordinates; user_id is set only when saved user
     * info exists.
     */
    private UpdateLocationRequest getUpdateLocationRequest(double lat, double lng) {
        UpdateLocationRequest webServiceRequest = new UpdateLocationRequest();
        webServiceRequest.setPlatform("android");
        webServiceRequest.setApi_app_version("1.0");
        webServiceRequest.setBuild_app_version("1.0");
        webServiceRequest.setLng(lng);
        webServiceRequest.setLat(lat);
        UserDetails userInfo = SharePreference.getUserInfo(mContext);
        if (userInfo != null) {
            webServiceRequest.setUser_id(userInfo.getUserId());
        }
        return webServiceRequest;
    }
}
