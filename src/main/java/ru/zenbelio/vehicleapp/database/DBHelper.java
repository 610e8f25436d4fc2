/*
 * Owns the app's SQLite database and one shared helper for it. It creates five tables and rebuilds
 * most of them on an upgrade to version 5. getInstance lazily creates the singleton with
 * double-checked locking, and newInstance closes it and builds a replacement. getDatabase and
 * closeDatabase keep a reference count around one writable connection: the first caller opens it
 * and the last release closes it. Each getDatabase call must therefore be paired with exactly one
 * closeDatabase.
 */
package ru.zenbelio.vehicleapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class DBHelper extends SQLiteOpenHelper {


    /**
     * Counts getDatabase calls not yet matched by closeDatabase.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private SQLiteDatabase mDatabase;
    private static DBHelper mInstance = null;

    /**
     * When this is higher than the stored schema version, SQLiteOpenHelper calls onUpgrade when
     * the database is opened.
     */
    private static final int VERSION = 5;
    private static final String DB_NAME = "locationDB";

    private DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /** Closes and drops the current instance and creates a new one */
    public static synchronized DBHelper newInstance(Context context) {
        if (mInstance != null) {
            mInstance.close();
        }
        mInstance = null;
        return getInstance(context);
    }

    /** Returns a single instance of helper */
    public static DBHelper getInstance(Context context) {
        // The unsynchronized first check keeps the common path lock-free; the second check inside
        // the lock stops two threads that both saw null from creating two helpers.
        if (mInstance == null) {
            synchronized(DBHelper.class) {
                if (mInstance == null) {
                    mInstance = new DBHelper(context);
                }
            }
        }
        return mInstance;
    }


    public synchronized SQLiteDatabase getDatabase() {
        // Only the step from 0 to 1 opens the connection; e.g. three callers in turn move the
        // count to 1, 2, 3 and all get the same object.
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = this.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        // An unmatched call pushes the count below zero, and later getDatabase calls then never
        // see 1, so they do not reopen the connection.
        if (mOpenCounter.decrementAndGet() == 0) {
            close();
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Coordinates, speed, time and the owning route id of each recorded fix.
        db.execSQL("create table location ("
                + "id integer primary key autoincrement,"
                + "latitude integer,"
                + "longitude integer,"
                + "speed integer,"
                + "time integer,"
                + "route text);");
        db.execSQL("create table Accelerometer ("
                + "id integer primary key autoincrement,"
                + "x integer,"
                + "y integer,"
                + "z integer,"
                + "time integer,"
                + "route text);");
        db.execSQL("create table Calibration ("
                + "id integer primary key autoincrement,"
                + "x integer,"
                + "y integer,"
                + "z integer,"
                + "time integer,"
                + "type text);");
        // groups holds the id of a row in the groups table.
        db.execSQL("create table routes ("
                + "id integer primary key autoincrement,"
                + "name text,"
                + "groups text);");
        db.execSQL("create table groups ("
                + "id integer primary key autoincrement,"
                + "name text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("myTag"," --- onUpgrade database from " + oldVersion + " to " + newVersion + " version --- ");
        // Only an upgrade from version 4 or older to version 5 does anything: it drops four
        // tables, losing their rows, and runs onCreate; any other version pair leaves the schema
        // as it is.
        if (oldVersion <= 4 && newVersion == 5) {
            db.execSQL("DROP TABLE IF EXISTS routes");
            db.execSQL("DROP TABLE IF EXISTS location");
            db.execSQL("DROP TABLE IF EXISTS Accelerometer");
            db.execSQL("DROP TABLE IF EXISTS Calibration");
            onCreate(db);
        }
    }
}
