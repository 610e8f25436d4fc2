/*
 * Turns the groups row the cursor currently points at into a RouteGroup with its id and name,
 * looking the columns up by name.
 */
package ru.zenbelio.vehicleapp.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import ru.zenbelio.vehicleapp.models.RouteGroup;

public class RouteGroupsCursorWrapper extends CursorWrapper {

    public RouteGroupsCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    public RouteGroup getRouteGroup() {
        RouteGroup routeGroup = new RouteGroup();
        routeGroup.setId(getInt(getColumnIndex("id")));
        routeGroup.setName(getString(getColumnIndex("name")));
        return routeGroup;
    }

}
