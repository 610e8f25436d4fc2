/*
 * Stand-in for the Google Maps SDK's GoogleMap (see MapFragment): it draws nothing and keeps the
 * markers, lines and camera that it is given, so that they can be read back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final List<MarkerOptions> mMarkers = new ArrayList<>();
    private final List<PolylineOptions> mPolylines = new ArrayList<>();
    private CameraUpdate mCamera;

    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
    }

    /** Nothing is drawn, so every type looks the same. */
    public void setMapType(int type) {
    }

    public void addMarker(MarkerOptions options) {
        mMarkers.add(options);
    }

    public List<MarkerOptions> getMarkers() {
        return mMarkers;
    }

    public void addPolyline(PolylineOptions options) {
        mPolylines.add(options);
    }

    public List<PolylineOptions> getPolylines() {
        return mPolylines;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update;
    }

    public CameraUpdate getCamera() {
        return mCamera;
    }
}
