/*
 * Turns the Accelerometer row the cursor currently points at into an AccelerometerInfo. Columns
 * are looked up by name, so the query's column order does not matter.
 */
package ru.zenbelio.vehicleapp.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import ru.zenbelio.vehicleapp.models.AccelerometerInfo;

public class AccelerometerCursorWrapper extends CursorWrapper {


    public AccelerometerCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    /**
     * Reads only the current row; the caller positions and advances the cursor.
     */
    public AccelerometerInfo getInfo() {
        AccelerometerInfo accelerometerInfo = new AccelerometerInfo();
        accelerometerInfo.setX(getFloat(getColumnIndex("x")));
        accelerometerInfo.setY(getFloat(getColumnIndex("y")));
        accelerometerInfo.setZ(getFloat(getColumnIndex("z")));
        accelerometerInfo.setTime(getLong(getColumnIndex("time")));
        accelerometerInfo.setRoute(getString(getColumnIndex("route")));
        return accelerometerInfo;
    }
}
