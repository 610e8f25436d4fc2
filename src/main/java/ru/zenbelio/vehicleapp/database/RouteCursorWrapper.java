/*
 * One wrapper reads rows from two different tables. getRoutePoint, getSpeed and getTime expect a
 * location row, while getRoute expects a routes row. Each reads only the current row, looking
 * columns up by name.
 */
package ru.zenbelio.vehicleapp.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.google.android.gms.maps.model.LatLng;

import ru.zenbelio.vehicleapp.models.Route;

public class RouteCursorWrapper extends CursorWrapper {

    public RouteCursorWrapper(Cursor cursor) {
        super(cursor);

    }

    public LatLng getRoutePoint() {

        double latitude = getDouble(getColumnIndex("latitude"));
        double longitude = getDouble(getColumnIndex("longitude"));

        return new LatLng(latitude, longitude);
    }

    public Route getRoute() {
        Route route = new Route();

        route.setId(getInt(getColumnIndex("id")));
        route.setName(getString(getColumnIndex("name")));
        // groups is a text column holding a group id; getInt turns the stored text, e.g. "3", into
        // the number 3.
        route.setGroupId(getInt(getColumnIndex("groups")));
        return route;
    }

    public int getSpeed() {
        return getInt(getColumnIndex("speed"));
    }

    public long getTime() {
        return getLong(getColumnIndex("time"));
    }

}
