// Stands for play-services-location's FusedLocationProviderApi: positions from the device's LocationManager.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Works per provider rather than fused: each enabled provider except the passive one reports on
 * the main looper at the request's interval. Each position reaches the intent alone, as a
 * one-element LocationResult, and a cancelled intent drops its own listener.
 */
public class FusedLocationProviderApi {

    private static final Map<PendingIntent, LocationListener> listeners = new HashMap<>();

    /** The newest last known position among the enabled providers, or null. */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = locationManager(client.getContext());
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }

    /** Each new position from an enabled provider is sent to the intent as a LocationResult. */
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        final PendingIntent callbackIntent) {
        removeLocationUpdates(client, callbackIntent);
        final Context context = client.getContext();
        LocationListener listener = location -> {
            Intent result = new Intent().putExtra(LocationResult.EXTRA_LOCATION_RESULT,
                    LocationResult.create(Collections.singletonList(location)));
            try {
                callbackIntent.send(context, 0, result);
            } catch (PendingIntent.CanceledException e) {
                locationManager(context).removeUpdates(listeners.remove(callbackIntent));
            }
        };
        listeners.put(callbackIntent, listener);
        LocationManager manager = locationManager(context);
        for (String provider : manager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                manager.requestLocationUpdates(provider, request.interval, 0, listener, Looper.getMainLooper());
            }
        }
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
        LocationListener listener = listeners.remove(callbackIntent);
        if (listener != null) {
            locationManager(client.getContext()).removeUpdates(listener);
        }
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    private static LocationManager locationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
