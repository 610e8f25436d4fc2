/*
 * Drives DetailsActivity in Robolectric for stored routes. Each test opens the screen for a route
 * id and waits for its background tasks and the map callback. It then checks the speed and time
 * figures, the polyline, markers and camera, the two CSV files written by the save button, and the
 * share intent that follows. The assertions show addRoute placing points 0.01 degrees of latitude
 * apart from 55.0.
 */
package ru.zenbelio.vehicleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.zenbelio.vehicleapp.activities.DetailsActivity;
import ru.zenbelio.vehicleapp.activities.MainActivity;
import ru.zenbelio.vehicleapp.models.AccelerometerInfo;

public class DetailsTest extends TestSupport {

    private DetailsActivity activity;
    private GoogleMap map;

    /** Stores a route of n points, one a minute, at 0, 1, 2 ... m/s; returns its id. */
    private String addRoute(int n) {
        int[] speeds = new int[n];
        for (int i = 0; i < n; i++) {
            speeds[i] = i;
        }
        // Uses a step of 60000 ms, so n points span n-1 minutes.
        return String.valueOf(addRoute(60000, speeds));
    }

    /**
     * The route id goes as a text extra named route.
     */
    private ActivityController<DetailsActivity> details(String route) {
        return Robolectric.buildActivity(DetailsActivity.class,
                new Intent(app, DetailsActivity.class).putExtra("route", route));
    }

    private void open(String route) {
        activity = details(route).setup().get();
        // Lets the route loading task finish before the map is asked for.
        runTasks();
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        // Runs the map callback, so map is set before the tests read it.
        idle();
        // The waiting dialog must be closed once loading is done.
        assertFalse(latestDialog().isShowing());
    }

    private String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void showsRouteAndSharesItsFiles() throws Exception {
        String route = addRoute(16);
        AccelerometerInfo info = new AccelerometerInfo();
        info.setX(1.5f);
        info.setTime(120000);
        info.setRoute(route);
        routeLab().addAccelerometerInfo(info);
        open(route);

        // Top speed of 15 m/s times 3.6 gives 54 km/h.
        assertEquals("Max speed: 54 km/h", text(R.id.tvSpeed));
        // 16 points one minute apart span 15 minutes.
        assertEquals("Time: 15 min", text(R.id.tvTime));
        assertEquals(1, map.getPolylines().size());
        assertEquals(16, map.getPolylines().get(0).getPoints().size());
        // Only the start and finish markers appear, since speed labels are off by default.
        assertEquals(2, map.getMarkers().size());
        assertEquals(R.drawable.ic_start, map.getMarkers().get(0).getIcon().resourceId);
        // The finish marker sits at the last point: 55.0 + 15 * 0.01 = 55.15.
        assertEquals(55.15, map.getMarkers().get(1).getPosition().latitude, 1e-9);
        // The camera bounds span from the first point to the last.
        assertEquals(55.15, map.getCamera().bounds.northeast.latitude, 1e-9);
        assertEquals(55.0, map.getCamera().bounds.southwest.latitude, 1e-9);

        activity.findViewById(R.id.btnSaveAccelerometerInfo).performClick();
        runTasks();
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        List<String> lines = Files.readAllLines(new File(app.getFilesDir(), "route_" + route + ".csv").toPath());
        // A header line plus one line per point: 1 + 16 = 17.
        assertEquals(17, lines.size());
        // Index 2 is point 1: 60000 ms, latitude 55.01, speed 1.
        assertEquals("60000,55.01,37.0,1", lines.get(2));
        lines = Files.readAllLines(new File(app.getFilesDir(), "sensor_" + route + ".csv").toPath());
        // The unset y and z of the one stored reading are written as 0.0.
        assertEquals("[time,x,y,z, 120000,1.5,0.0,0.0]", lines.toString());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Both files are shared as content URIs; the id is 1 because this route is the first one
        // stored.
        assertEquals("[content://ru.zenbelio.easydriver.files/files/route_1.csv, "
                + "content://ru.zenbelio.easydriver.files/files/sensor_1.csv]", files.toString());
    }

    @Test
    public void speedLabelsFollowTheMenuOption() {
        // The speed flag starts false, so one click on the menu item turns labels on.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_show_speed);
        open(addRoute(16));
        // Labels at points 0 and 15, beside the start and finish markers.
        assertEquals(4, map.getMarkers().size());

        // A single point shows its figures and draws nothing.
        open(addRoute(1));
        assertEquals("Max speed: 0 km/h", text(R.id.tvSpeed));
        // With one point there is no line and no start or finish marker.
        assertEquals(0, map.getPolylines().size());
        assertEquals(0, map.getMarkers().size());
    }

    @Test
    public void saveBeforeTheMapIsReadySavesNothing() {
        String route = addRoute(2);
        // Started, but the map's callback has not run yet.
        activity = details(route).create().start().get();
        // Before the map is ready, the save button reports not_saved and writes no route file.
        activity.findViewById(R.id.btnSaveAccelerometerInfo).performClick();
        runTasks();
        assertEquals(app.getString(R.string.not_saved), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(app.getFilesDir(), "route_" + route + ".csv").exists());
        // Both tasks' waiting dialogs are gone.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }
}
