/*
 * Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderApi
 * (play-services-location, a host service on a device that can't be had here). It answers from
 * Android's own LocationManager. Only the members the app calls.
 */
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The fused location provider, reached through LocationServices.FusedLocationApi.
 */
public class FusedLocationProviderApi {

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    FusedLocationProviderApi() {
    }

    /**
     * The newest of the last known locations that LocationManager holds for the GPS, network and
     * passive providers, or null when it holds none.
     *
     * @throws IllegalStateException when the client is not connected with LocationServices.API
     * @throws SecurityException     without ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION
     */
    public Location getLastLocation(GoogleApiClient client) {
        if (!client.hasConnectedApi(LocationServices.API)) {
            throw new IllegalStateException("GoogleApiClient is not connected with " + LocationServices.API.getName());
        }
        Context context = client.getContext();
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Client must have ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission");
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : PROVIDERS) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
