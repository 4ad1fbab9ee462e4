/*
 * Runs as a sticky started service that connects a GoogleApiClient with the location API. Once
 * connected, it asks the fused provider for high-accuracy updates, which arrive as broadcasts to
 * LocationReceiver. onStartCommand builds and connects the client only on the first start.
 * onConnected registers the request through a PendingIntent kept in a field, and onDestroy removes
 * the updates with that same PendingIntent. If neither location permission is granted, onConnected
 * returns and no updates are requested.
 */
package com.telrator.controller.service;

import android.Manifest;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.telrator.controller.receiver.LocationReceiver;

/**
 * Keeps fused location updates coming to LocationReceiver while it runs.
 */
public class GetCurrentLocationService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * 60 * 1000 ms, so updates are asked for every 60 seconds and accepted as often as every 30
     * seconds through the fastest interval.
     */
    private static final long UPDATE_INTERVAL = 60 * 1000;
    private GoogleApiClient googleApiClient;
    private PendingIntent locationPendingIntent;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind. The service works only as a started one.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check makes later start calls reuse the one client instead of building and
        // connecting another each time.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            googleApiClient.connect();
        }
        // START_STICKY asks the system to recreate the service after it is killed. onStartCommand
        // then runs again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // It returns only when both permissions are missing, so fine or coarse alone is enough to
        // continue. On return, no PendingIntent is stored.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(UPDATE_INTERVAL / 2);

        // the fused provider adds the location to this intent, so it must stay mutable
        int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentFlags |= PendingIntent.FLAG_MUTABLE;
        }
        // Request code 0 and the same receiver Intent yield the same PendingIntent on each
        // connect, so FLAG_UPDATE_CURRENT updates that one rather than creating a second.
        locationPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, LocationReceiver.class), pendingIntentFlags);
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, locationPendingIntent);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onDestroy() {
        if (googleApiClient != null && locationPendingIntent != null) {
            // Removal must use the PendingIntent that made the request. The null checks skip
            // removal when onConnected never reached that point.
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, locationPendingIntent);
        }
        super.onDestroy();
    }
}
