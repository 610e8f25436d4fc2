package ru.zenbelio.vehicleapp.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import ru.zenbelio.vehicleapp.database.RouteLab;
import ru.zenbelio.vehicleapp.models.AccelerometerInfo;

/**
 * Runs while a route is recorded: each linear-acceleration reading (gravity removed) is broadcast
 * as "AccelerometerUpdates" for the live graph and stored under the route added last.
 */
public class AccelerometerService extends Service implements SensorEventListener {

    private SensorManager mSensorManager;
    /** The route that MainFragment added last, before starting this service */
    private String mRoute;

    @Override
    public void onCreate() {
        super.onCreate();
        mRoute = String.valueOf(RouteLab.get(this).getRouteId());
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onDestroy() {
        mSensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Intent intent = new Intent("AccelerometerUpdates");
        intent.putExtra("x", event.values[0]);
        intent.putExtra("y", event.values[1]);
        intent.putExtra("z", event.values[2]);
        sendBroadcast(intent);

        // Epoch milliseconds, the clock of the GPS fix times
        AccelerometerInfo info = new AccelerometerInfo();
        info.setX(event.values[0]);
        info.setY(event.values[1]);
        info.setZ(event.values[2]);
        info.setTime(System.currentTimeMillis());
        info.setRoute(mRoute);
        RouteLab.get(this).addAccelerometerInfo(info);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
