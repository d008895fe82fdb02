/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.MarkerOptions
 * (play-services-maps, a renderer on a device that can't be had here). Only the members the app
 * calls.
 */
package com.google.android.gms.maps.model;

/**
 * What GoogleMap.addMarker makes a marker from.
 */
public final class MarkerOptions {
    LatLng position;
    String title;
    BitmapDescriptor icon;
    float zIndex;

    public MarkerOptions position(LatLng latLng) {
        // A null position is accepted here, where Play services throws IllegalArgumentException.
        position = latLng;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
