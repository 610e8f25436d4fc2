package ru.zenbelio.vehicleapp.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

import ru.zenbelio.vehicleapp.models.AccelerometerInfo;

/**
 * Stored settings (SharedPreferences) and the CSV export of a route.
 */
public class Helper {

    private static final String SERVICE_STATUS = "serviceStatus";
    private static final String RUNNING_STATUS = "runningStatus";
    private static final String SPEED_STATUS = "speedStatus";
    private static final String INTRO_STATUS = "introStatus";

    /** True while a route is being recorded */
    public static boolean getServiceStatus(Context context) {
        return getStatus(context, SERVICE_STATUS);
    }

    public static void saveServiceStatus(Context context, boolean status) {
        saveStatus(context, SERVICE_STATUS, status);
    }

    /** True while the main-screen tutorial is still to be shown */
    public static boolean getRunningStatus(Context context) {
        return getStatus(context, RUNNING_STATUS);
    }

    public static void saveRunningStatus(Context context, boolean status) {
        saveStatus(context, RUNNING_STATUS, status);
    }

    /** True when speed labels are drawn on the route map */
    public static boolean getSpeedStatus(Context context) {
        return getStatus(context, SPEED_STATUS);
    }

    public static void saveSpeedStatus(Context context, boolean status) {
        saveStatus(context, SPEED_STATUS, status);
    }

    /** True once the intro slides have been seen */
    public static boolean getIntroStatus(Context context) {
        return getStatus(context, INTRO_STATUS);
    }

    public static void saveIntroStatus(Context context, boolean status) {
        saveStatus(context, INTRO_STATUS, status);
    }

    private static boolean getStatus(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    private static void saveStatus(Context context, String key, boolean status) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, status).apply();
    }

    /**
     * Writes route_<route>.csv into getFilesDir(): one line per point. Returns false on an I/O
     * error.
     */
    public static boolean saveRouteData(Context context, String route, List<Integer> speed,
                                        List<Long> time, List<LatLng> points) {
        StringBuilder csv = new StringBuilder("time,latitude,longitude,speed\n");
        for (int i = 0; i < points.size(); i++) {
            csv.append(time.get(i)).append(',').append(points.get(i).latitude).append(',')
                    .append(points.get(i).longitude).append(',').append(speed.get(i)).append('\n');
        }
        return writeFile(context, "route_" + route + ".csv", csv);
    }

    /**
     * Writes sensor_<route>.csv into getFilesDir(): one line per reading. Returns false on an I/O
     * error.
     */
    public static boolean saveAccelerometerInfo(Context context, String route,
                                                List<AccelerometerInfo> list) {
        StringBuilder csv = new StringBuilder("time,x,y,z\n");
        for (AccelerometerInfo info : list) {
            csv.append(info.getTime()).append(',').append(info.getX()).append(',')
                    .append(info.getY()).append(',').append(info.getZ()).append('\n');
        }
        return writeFile(context, "sensor_" + route + ".csv", csv);
    }

    private static boolean writeFile(Context context, String name, CharSequence text) {
        try (Writer writer = new FileWriter(new File(context.getFilesDir(), name))) {
            writer.append(text);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
