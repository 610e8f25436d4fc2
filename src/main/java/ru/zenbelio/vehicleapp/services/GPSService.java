package ru.zenbelio.vehicleapp.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import ru.zenbelio.vehicleapp.database.RouteLab;

/**
 * Runs while a route is recorded: every GPS fix is stored under the route added last.
 * The caller checks the location permission before starting it.
 */
public class GPSService extends Service implements LocationListener {

    private LocationManager mLocationManager;
    /** The route that MainFragment added last, before starting this service */
    private int mRouteId;

    public static boolean gpsIsOn(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRouteId = RouteLab.get(this).getRouteId();
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
    }

    @Override
    public void onDestroy() {
        mLocationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        RouteLab.get(this).addRoutePoint(location, mRouteId);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
