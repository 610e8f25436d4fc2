/*
 * Stand-in for the Google Maps SDK's CameraUpdateFactory (see MapFragment).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(bounds, width, height, padding);
    }
}
