/*
 * Stand-in for Google Play services' com.google.android.gms.maps.MapView (play-services-maps, a
 * renderer on a device that can't be had here). It draws no map; it holds one GoogleMap and shows
 * the info window of a tapped marker as its child view. Only the members the app calls.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The view that hosts a GoogleMap. Its owner forwards its own lifecycle calls.
 */
public class MapView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GoogleMap map;
    private View infoWindow;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the map; must come before getMapAsync.
     */
    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap(this);
    }

    /**
     * Calls the callback with the map on the next turn of the main looper, unless the view is
     * destroyed first. Every call gets the same GoogleMap.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /**
     * Nothing is drawn by this stand-in, so there is no rendering to start, resume, pause, stop or
     * trim.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    /**
     * Drops map callbacks still pending.
     */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    void showInfoWindow(View window) {
        infoWindow = window;
        // Here the window is a live child view centred in the MapView; the real map draws it as an
        // image above the marker, so its views don't take taps.
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void hideInfoWindow() {
        if (infoWindow != null) {
            removeView(infoWindow);
            infoWindow = null;
        }
    }
}
