/*
 * Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate
 * (play-services-maps, a renderer on a device that can't be had here).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A camera move, made by CameraUpdateFactory and applied by GoogleMap.animateCamera.
 */
public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
