/*
 * Stand-in for Google Play services' com.google.android.gms.maps.OnMapReadyCallback
 * (play-services-maps, a renderer on a device that can't be had here).
 */
package com.google.android.gms.maps;

/**
 * Called by MapView.getMapAsync once the map can be used.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
