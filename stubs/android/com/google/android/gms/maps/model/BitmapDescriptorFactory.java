/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptorFactory
 * (play-services-maps, a renderer on a device that can't be had here). Only the members the app
 * calls.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Makes BitmapDescriptors.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * Needs no initialized maps library, unlike Play services, which throws when it is not
     * initialized.
     */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
