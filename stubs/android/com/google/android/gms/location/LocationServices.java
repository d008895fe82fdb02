/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationServices
 * (play-services-location, a host service on a device that can't be had here). Only the members
 * the app calls.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/**
 * Entry point of the location API: the Api to add to a GoogleApiClient and the fused provider.
 */
public class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
