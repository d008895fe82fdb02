/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Api (play-services-base,
 * a host service on a device that can't be had here). Only what GoogleApiClient.Builder.addApi
 * and LocationServices.API need.
 */
package com.google.android.gms.common.api;

/**
 * Names a Play services API that a GoogleApiClient is built to use.
 */
public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
