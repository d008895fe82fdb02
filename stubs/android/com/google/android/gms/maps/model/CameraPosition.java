/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.CameraPosition
 * (play-services-maps, a renderer on a device that can't be had here).
 */
package com.google.android.gms.maps.model;

/**
 * Where the camera of a GoogleMap looks: its target point and zoom level.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * Has no tilt or bearing, unlike Play services' CameraPosition constructor.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
