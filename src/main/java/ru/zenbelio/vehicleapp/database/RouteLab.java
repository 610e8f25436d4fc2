/*
 * Gives the rest of the app access to routes, their GPS points, their accelerometer samples and
 * route groups stored in the DBHelper database. A lazily created singleton keeps one writable
 * connection for its whole life. Write methods build ContentValues and insert or update rows. Read
 * methods run a query and map each row through a cursor wrapper into a model object. location and
 * Accelerometer rows point to a route by its id in their route column, and routes point to a group
 * through groups, which is set to 0 when that group is deleted.
 */
package ru.zenbelio.vehicleapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import ru.zenbelio.vehicleapp.models.AccelerometerInfo;
import ru.zenbelio.vehicleapp.models.Route;
import ru.zenbelio.vehicleapp.models.RouteGroup;

public class RouteLab {

    /**
     * Created by the first get call and then reused by every later one.
     */
    private static RouteLab sRouteLab;
    private SQLiteDatabase mDatabase;

    public static RouteLab get(Context context) {
        if (sRouteLab == null) {
            sRouteLab = new RouteLab(context);
        }
        return sRouteLab;
    }

    private RouteLab(Context context) {
        // This connection comes straight from getWritableDatabase, so the reference count in
        // getDatabase and closeDatabase does not track it, and RouteLab never closes it.
        mDatabase = DBHelper.getInstance(context).getWritableDatabase();
    }

    public void addRoute(String routeName, int group) {
        ContentValues values = getRouteContentValues(routeName, group);

        mDatabase.insert("routes", null, values);
    }

    /**
     * route is the route's id, stored in the point's route column.
     */
    public void addRoutePoint(Location location, int route) {
        ContentValues values = getContentValues(location, route);

        mDatabase.insert("location", null, values);
    }

    public void addAccelerometerInfo(AccelerometerInfo accelerometerInfo) {
        ContentValues values = getAccelerometerContentValues(accelerometerInfo);
        mDatabase.insert("Accelerometer", null, values);
    }

    public void addRouteGroup(String groupName) {
        ContentValues values = getRouteGroupsContentValues(groupName);
        mDatabase.insert("groups", null, values);
    }

     /**
      * Rows are stored with the numeric route id, so the argument must be that id as text, e.g.
      * "7", to match; the same string becomes the Route's name.
      */
     public Route getRoute(String routeName) {

         Route route = new Route();
         List<LatLng> points = new ArrayList<>();
         List<Long> timeList = new ArrayList<>();
         List<Integer> speedList = new ArrayList<>();
         // Running maximum starting at 0, so a route with no points or only zero speeds gets a
         // maximum speed of 0; e.g. speeds 3, 9, 5 give 9.
         int speed = 0;

         RouteCursorWrapper cursor = queryRoutePoints("route = ?", new String[] {routeName});
         try {
             // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
             // runs and the Route gets empty lists.
             cursor.moveToFirst();
             while (!cursor.isAfterLast()) {
                 int cursorSpeed = cursor.getSpeed();
                 points.add(cursor.getRoutePoint());
                 timeList.add(cursor.getTime());
                 if (cursorSpeed > speed) {
                     speed = cursorSpeed;
                 }
                 cursor.moveToNext();
                 // cursorSpeed was read before the move, so speedList stays index-aligned with
                 // points and timeList.
                 speedList.add(cursorSpeed);
             }
         } finally {
             cursor.close();
         }
         route.setName(routeName);
         route.setPoints(points);
         route.setMaxSpeed(speed);
         route.setTime(timeList);
         route.setSpeed(speedList);
        return route;
    }

    /**
     * Each route is put at the front of the list, which reverses the cursor order, e.g. rows 1, 2,
     * 3 become [3, 2, 1].
     */
    public List<Route> getRoutes() {
        List<Route> names = new ArrayList<>();

        RouteCursorWrapper cursor = queryRouteName(null,null);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                names.add(0, cursor.getRoute());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    /**
     * Takes the id of the last row the unordered query returns; it expects at least one route,
     * because an empty table leaves no row to read.
     */
    public int getRouteId() {
        int id;
        RouteCursorWrapper cursor = queryRouteName(null,null);
        try {
            cursor.moveToLast();
            id = cursor.getRoute().getId();
        } finally {
            cursor.close();
        }
        return id;
    }

    /**
     * Returns an empty string when no route has this id.
     */
    public String getRouteName(int route) {
        String name = "";

        String query = "SELECT * FROM routes WHERE id = " + route;
        Cursor cursor = mDatabase.rawQuery(query, null);
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                name = cursor.getString(cursor.getColumnIndex("name"));
            }
        } finally {
            cursor.close();
        }
        return name;
    }

    public void updateRouteName(int route, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        mDatabase.update("routes", values, "id = " +  route, null);
    }

    public void updateRouteGroup(int route, int group) {
        ContentValues values = new ContentValues();
        values.put("groups", group);
        mDatabase.update("routes", values, "id = " +  route, null);
    }

    /**
     * route is matched as text against the stored route id, as in getRoute. Each getInfo call
     * builds a new object from the current row, so the row is decoded once per field copied.
     */
    public List<AccelerometerInfo> getAccelerometerInfo(String route) {
        List<AccelerometerInfo> accelerometerInfo = new ArrayList<>();

        AccelerometerCursorWrapper cursor = queryAccelerometerInfo("route = ?",
                new String[] {route});
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AccelerometerInfo info = new AccelerometerInfo();
                info.setX(cursor.getInfo().getX());
                info.setY(cursor.getInfo().getY());
                info.setZ(cursor.getInfo().getZ());
                info.setTime(cursor.getInfo().getTime());
                info.setRoute(cursor.getInfo().getRoute());
                accelerometerInfo.add(info);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return accelerometerInfo;
    }

    /**
     * Front insertion reverses the cursor order, as in getRoutes.
     */
    public List<RouteGroup> getRouteGroups() {
        List<RouteGroup> routeGroups = new ArrayList<>();

        RouteGroupsCursorWrapper cursor = queryRouteGroups(null, null);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                routeGroups.add(0, cursor.getRouteGroup());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return routeGroups;
    }

    public void updateGroupName(int id, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        mDatabase.update("groups", values, "id = " +  id, null);
    }

    /**
     * Moves the group's routes to group 0 before deleting the group row, so no route keeps the
     * removed id; e.g. deleting group 2 sets every route with groups 2 to 0.
     */
    public void deleteRouteGroup(int id) {
        ContentValues values = new ContentValues();
        values.put("groups", 0);
        mDatabase.update("routes", values, "groups = " +  id, null);
        mDatabase.delete("groups", "id = " + id, null);

    }

    /**
     * Deletes the routes row, then the location and Accelerometer rows that carry the same route
     * id.
     */
    public void deleteRoute(int route) {
        String deleteLocation = "DELETE FROM location WHERE " +
                "route = " + route;
        String deleteAccelerometer = "DELETE FROM Accelerometer WHERE " +
                "route = " + route;
        mDatabase.delete("routes", "id = " + route, null);
        mDatabase.execSQL(deleteLocation);
        mDatabase.execSQL(deleteAccelerometer);
    }

    private static ContentValues getRouteContentValues(String routeName, int group){
        ContentValues values = new ContentValues();
        values.put("name", routeName);
        values.put("groups", group);
        return values;
    }

    /**
     * time is the fix's own timestamp from Location.getTime, in milliseconds since the epoch, not
     * the moment of insertion.
     */
    private static ContentValues getContentValues(Location location, int route) {
        ContentValues values = new ContentValues();
        values.put("latitude", location.getLatitude());
        values.put("longitude", location.getLongitude());
        values.put("speed", location.getSpeed());
        values.put("time", location.getTime());
        values.put("route", route);
        return values;
    }

    private static ContentValues getAccelerometerContentValues(AccelerometerInfo accelerometerInfo) {
        ContentValues values = new ContentValues();
        values.put("x", accelerometerInfo.getX());
        values.put("y", accelerometerInfo.getY());
        values.put("z", accelerometerInfo.getZ());
        values.put("time", accelerometerInfo.getTime());
        values.put("route", accelerometerInfo.getRoute());
        return values;
    }

    private static ContentValues getRouteGroupsContentValues(String groupName) {
        ContentValues values = new ContentValues();
        values.put("name", groupName);
        return values;
    }

    /**
     * Null columns, grouping, having and ordering mean every column and no guaranteed row order.
     */
    private RouteCursorWrapper queryRoutePoints(String whereClause, String[] whereArgs) {
        Cursor cursor = mDatabase.query(
                "location",
                null, //all columns
                whereClause,
                whereArgs,
                null, //group by
                null, //having
                null //order by
        );
        return new RouteCursorWrapper(cursor);
    }

    /**
     * Returns whole routes rows, read back through RouteCursorWrapper.getRoute.
     */
    private RouteCursorWrapper queryRouteName(String whereClause, String[] whereArgs) {
        Cursor cursor = mDatabase.query(
                "routes",
                null,
                whereClause,
                whereArgs,
                null,
                null,
                null
        );
        return new RouteCursorWrapper(cursor);
    }

    private AccelerometerCursorWrapper queryAccelerometerInfo(String whereClause, String[] whereArgs) {
        Cursor cursor = mDatabase.query(
                "Accelerometer",
                null,
                whereClause,
                whereArgs,
                null,
                null,
                null
        );
        return new AccelerometerCursorWrapper(cursor);
    }

    private RouteGroupsCursorWrapper queryRouteGroups(String whereClause, String[] whereArgs) {
        Cursor cursor = mDatabase.query(
                "groups",
                null,
                whereClause,
                whereArgs,
                null,
                null,
                null
        );
        return new RouteGroupsCursorWrapper(cursor);
    }

}
