/*
 * Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap (play-services-maps, a
 * renderer on a device that can't be had here). It keeps markers and the camera in memory; a tap
 * on a marker comes in through performMarkerClick, the call the renderer would make. Only the
 * members the app calls, plus getMarkers and performMarkerClick for what a user sees and taps.
 */
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView, handed out by MapView.getMapAsync.
 */
public class GoogleMap {

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private OnMarkerClickListener onMarkerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Adds a marker; its remove() takes it off this map, and its info window with it.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options) {
            @Override
            public void remove() {
                markers.remove(this);
                if (infoWindowMarker == this) {
                    mapView.hideInfoWindow();
                    infoWindowMarker = null;
                }
            }
        };
        markers.add(marker);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * Moves the camera at once; there is no animation to run.
     */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * Only the permission rule of the my-location layer is kept, as nothing is drawn.
     *
     * @throws SecurityException when enabling without ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION
     */
    public void setMyLocationEnabled(boolean enabled) {
        Context context = mapView.getContext();
        if (enabled && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission");
        }
    }

    /**
     * A copy of the markers on the map, in the order they were added.
     */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * A tap on a marker of this map. The click listener is asked first; when there is none or it
     * returns false, the camera centres on the marker and its info window replaces the one shown:
     * the adapter's getInfoWindow, else its getInfoContents, else the marker's title, else none.
     */
    public void performMarkerClick(Marker marker) {
        if (!markers.contains(marker)
                || (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker))) {
            return;
        }
        cameraPosition = new CameraPosition(marker.getPosition(), cameraPosition.zoom);
        mapView.hideInfoWindow();
        infoWindowMarker = null;
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                // Here the view from getInfoContents is shown bare; the real map puts it inside
                // the default info-window frame.
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        // With no adapter view this stub shows the title alone; the real default info window also
        // shows the marker's snippet.
        if (window == null && marker.getTitle() != null) {
            TextView title = new TextView(mapView.getContext());
            title.setText(marker.getTitle());
            window = title;
        }
        if (window != null) {
            mapView.showInfoWindow(window);
            infoWindowMarker = marker;
        }
    }

    public interface OnMarkerClickListener {
        /**
         * @return true when the tap is consumed and the default behaviour must not run
         */
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
