/*
 * Covers recording on the main screen end to end in Robolectric. Starting creates a route and both
 * services, and simulated GPS fixes and a sensor event are stored and graphed. Stopping ends the
 * services and shows a result dialog whose text and rating are checked. Further tests feed stored
 * speed lists into the result dialog to check how sharp changes are counted and rated. Others
 * check that Start does nothing without permission or GPS, and query RouteLab directly. Each test
 * starts from setUp's main screen with GPS off.
 */
package ru.zenbelio.vehicleapp;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.jjoe64.graphview.GraphView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import ru.zenbelio.vehicleapp.activities.MainActivity;
import ru.zenbelio.vehicleapp.database.RouteLab;
import ru.zenbelio.vehicleapp.fragments.ResultRouteFragment;
import ru.zenbelio.vehicleapp.models.AccelerometerInfo;
import ru.zenbelio.vehicleapp.models.Route;

public class RecordingTest extends TestSupport {

    private final LocationManager locationManager = app.getSystemService(LocationManager.class);
    private MainActivity main;

    @Before
    public void setUp() {
        // GPS starts off; tests that record switch it on themselves.
        shadowOf(locationManager).setProviderEnabled(GPS_PROVIDER, false);
        main = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void recordsRouteAndRatesIt() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(GPS_PROVIDER, true);
        SensorManager sensorManager = app.getSystemService(SensorManager.class);
        // A linear acceleration sensor must exist for the accelerometer service to register.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
        shadowOf(sensorManager).addSensor(sensor);

        Button button = main.findViewById(R.id.btnStartStop);
        button.performClick();
        List<ServiceController<?>> services = startServices();
        // Two services: GPS and accelerometer.
        assertEquals(2, services.size());
        Route route = routeLab().getRoutes().get(0);
        assertTrue(route.getName().startsWith("Route "));
        assertEquals(route.getName(), ((EditText) main.findViewById(R.id.etRouteName)).getText().toString());
        // No group was chosen, so the route has group 0.
        assertEquals(0, route.getGroupId());
        assertEquals("Stop", button.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.graph).getVisibility());

        long start = System.currentTimeMillis();
        int[] speeds = {10, 12, 11};
        for (int i = 0; i < speeds.length; i++) {
            // Fixes one minute apart at 10, 12 and 11 m/s, each 0.01 degrees further north.
            shadowOf(locationManager).simulateLocation(fix(55.7 + i * 0.01, 37.6, speeds[i], start + i * 60000));
        }
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{3, 4, 0}).build());
        // Two seconds of main looper time let the broadcast reach the graph.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GraphView graph = main.findViewById(R.id.graph);
        // The graph shows the magnitude of the reading: sqrt(3*3 + 4*4) = 5.
        assertEquals(5.0, graph.getSeries().get(0).getHighestValueY(), 0.001);

        String id = String.valueOf(route.getId());
        assertEquals(3, routeLab().getRoute(id).getPoints().size());
        List<AccelerometerInfo> readings = routeLab().getAccelerometerInfo(id);
        assertEquals(1, readings.size());
        // The reading is stored raw, with y = 4 and a wall-clock time taken after start.
        assertEquals(4f, readings.get(0).getY(), 0);
        assertTrue(readings.get(0).getTime() >= start);

        button.performClick();
        // Stopped services match the started ones in the same order; each is destroyed so it stops
        // listening.
        for (ServiceController<?> service : services) {
            assertEquals(service.get().getClass().getName(),
                    shadowOf(app).getNextStoppedService().getComponent().getClassName());
            service.destroy();
        }
        shadowOf(locationManager).simulateLocation(fix(56, 37.6, 5, start + 300000));
        // A fix after stopping is not stored, so there are still 3 points.
        assertEquals(3, routeLab().getRoute(id).getPoints().size());
        assertEquals("Start", button.getText().toString());

        // Lets the result task run before the dialog is read.
        runTasks();
        ResultRouteFragment result = (ResultRouteFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        // 2 min from first to last fix. Average (10+12+11)/3 = 11 m/s = 39.6 km/h, shown as 39.
        // Top speed 12 m/s = 43.2 km/h, shown as 43.
        assertEquals("You have driven for 2 min\nAverage speed 39 km/h.\nMaximum speed 43 km/h.\n\nExcellent driving!",
                text(result.getDialog().getWindow().getDecorView(), R.id.tvInformation));
        // With no sharp changes the rating is the full five stars.
        assertEquals(5, ((RatingBar) result.getDialog().findViewById(R.id.rbEvaluation)).getRating(), 0);
    }

    /** Stores a route of these speeds, one point each step, and shows its result dialog. */
    private String rate(long step, int... speeds) {
        int id = addRoute(step, speeds);
        // Each route gets its own tag, so earlier dialogs are not found again.
        ResultRouteFragment.newInstance(id).show(main.getSupportFragmentManager(), "result" + id);
        runTasks();
        Dialog dialog = ((ResultRouteFragment) main.getSupportFragmentManager().findFragmentByTag("result" + id)).getDialog();
        RatingBar rating = dialog.findViewById(R.id.rbEvaluation);
        String text = text(dialog.getWindow().getDecorView(), R.id.tvInformation);
        // Returns the visible rating, or 0 when the bar is hidden, joined to the text after the
        // Maximum speed line from its line break on, e.g. "4\nSharp accelerations - 1. ...".
        return (rating.getVisibility() == View.VISIBLE ? (int) rating.getRating() : 0) + text.substring(text.indexOf("h.\n", text.indexOf("Max")) + 2);
    }

    /** Speeds of n points: 20, changed by each (index, change) pair from that index on. */
    private static int[] speeds(int n, int... changes) {
        int[] speeds = new int[n];
        Arrays.fill(speeds, 20);
        // Each pair shifts all speeds from its index on: speeds(101, 10, 3, 50, 4) gives 20 up to
        // index 9, 23 from index 10 and 27 from index 50.
        for (int c = 0; c < changes.length; c += 2) {
            for (int i = changes[c]; i < n; i++) {
                speeds[i] += changes[c + 1];
            }
        }
        return speeds;
    }

    @Test
    public void resultRatesSharpAccelerationsAndBrakings() {
        // A change of 4 m/s in one second is sharp, 3 m/s is not; only routes of over 100 points count.
        assertEquals("4\nSharp accelerations - 1.\n\nGood driving. Avoid sharp accelerations.",
                rate(1000, speeds(101, 10, 3, 50, 4)));
        // Two drops of 4 m/s, at indexes 10 and 50, count as two brakings and give rating 4.
        assertEquals("4\nSharp brakings - 2.\n\nGood driving. Avoid sharp braking.",
                rate(1000, speeds(101, 10, -4, 50, -4)));
        // One rise and three drops: four sharp changes give rating 3.
        assertEquals("3\nSharp accelerations - 1.\nSharp brakings - 3.\n\nSatisfactory driving: drive more smoothly.",
                rate(1000, speeds(101, 10, 4, 30, -4, 50, -4, 70, -4)));
        // The same kinds of changes on 100 points are not counted.
        assertEquals("5\n\nExcellent driving!", rate(1000, speeds(100, 10, 4, 30, -4)));
        // Under a minute the figures show without a rating.
        assertEquals("0\nSharp accelerations - 1.", rate(500, speeds(101, 10, 4)));
    }

    @Test
    public void startWithoutPermissionOrGpsRecordsNothing() {
        // The request made when the screen opened, kept to tell it apart from the one Start makes.
        ShadowActivity.PermissionsRequest onOpen = shadowOf(main).getLastRequestedPermission();
        Button button = main.findViewById(R.id.btnStartStop);
        button.performClick();
        ShadowActivity.PermissionsRequest onStart = shadowOf(main).getLastRequestedPermission();
        assertNotSame(onOpen, onStart);
        // Without the permission, Start asks for fine location instead of recording.
        assertEquals(ACCESS_FINE_LOCATION, onStart.requestedPermissions[0]);
        // Drops the activities started so far, so the settings intent is the next one.
        shadowOf(main).clearNextStartedActivities();

        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        button.performClick();
        // With permission but GPS off (see setUp), Start shows a toast and a dialog.
        assertEquals(app.getString(R.string.enable_location), ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertEquals(app.getString(R.string.gps_disabled),
                text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog's positive button opens the location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        assertEquals(0, routeLab().getRoutes().size());
        // Nothing is recorded and no service is started.
        assertEquals(null, shadowOf(app).getNextStartedService());
        assertEquals("Start", button.getText().toString());
    }

    @Test
    public void routeLabQueries() {
        RouteLab routeLab = routeLab();
        // A missing route gives empty points and a max speed of 0, not null.
        Route empty = routeLab.getRoute("1");
        assertEquals(0, empty.getPoints().size());
        assertEquals(0, empty.getMaxSpeed());

        routeLab.addRoute("first", 0);
        routeLab.addRoute("second", 0);
        List<String> names = new ArrayList<>();
        for (Route route : routeLab.getRoutes()) {
            names.add(route.getName());
        }
        // Routes are listed newest first.
        assertEquals(Arrays.asList("second", "first"), names);
        // getRouteId gives the id of the route added last, here 2.
        assertEquals(2, routeLab.getRouteId());

        routeLab.addRouteGroup("group");
        routeLab.updateRouteGroup(1, 1);
        // Index 1 is route 1 in the newest-first list.
        assertEquals(1, routeLab.getRoutes().get(1).getGroupId());
        routeLab.deleteRouteGroup(1);
        // Deleting the group resets its routes to group 0 and removes the group.
        assertEquals(0, routeLab.getRoutes().get(1).getGroupId());
        assertEquals(0, routeLab.getRouteGroups().size());

        for (int route = 1; route <= 2; route++) {
            routeLab.addRoutePoint(fix(55, 37.6, 7, 1000), route);
            AccelerometerInfo info = new AccelerometerInfo();
            info.setRoute(String.valueOf(route));
            routeLab.addAccelerometerInfo(info);
        }
        // Deleting route 1 removes its name, points and readings, and leaves those of route 2.
        routeLab.deleteRoute(1);
        assertEquals("", routeLab.getRouteName(1));
        assertEquals(0, routeLab.getRoute("1").getPoints().size());
        assertEquals(0, routeLab.getAccelerometerInfo("1").size());
        // The max speed comes from the stored fix speed, 7.
        assertEquals(7, routeLab.getRoute("2").getMaxSpeed());
        assertEquals(1, routeLab.getAccelerometerInfo("2").size());
    }
}
