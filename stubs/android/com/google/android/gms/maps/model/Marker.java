/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.Marker (play-services-maps,
 * a renderer on a device that can't be had here). Only the members the app calls, and the
 * position and title its map's tap needs.
 */
package com.google.android.gms.maps.model;

/**
 * A marker on a GoogleMap, made by GoogleMap.addMarker, which supplies remove().
 */
public abstract class Marker {
    private final MarkerOptions options;
    private Object tag;

    protected Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Takes the marker off its map.
     */
    public abstract void remove();
}
