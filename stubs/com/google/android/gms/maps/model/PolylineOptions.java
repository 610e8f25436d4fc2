/*
 * Stand-in for the Google Maps SDK's PolylineOptions (see MapFragment): it keeps the points; nothing
 * is drawn, so width and colour are not kept.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {

    private final List<LatLng> mPoints = new ArrayList<>();

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions add(LatLng point) {
        mPoints.add(point);
        return this;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }
}
