/*
 * Extends the support CursorLoader. Its background load returns null instead of running a query,
 * so no cursor is delivered.
 */
package ru.zenbelio.vehicleapp.database;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

public class StatisticCursorLoader extends CursorLoader {
    public StatisticCursorLoader(Context context) {
        super(context);
    }

    @Override
    public Cursor loadInBackground() {
        return null;
    }
}
