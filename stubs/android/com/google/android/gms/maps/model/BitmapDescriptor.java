/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor
 * (play-services-maps, a renderer on a device that can't be had here).
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * A marker icon, made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
