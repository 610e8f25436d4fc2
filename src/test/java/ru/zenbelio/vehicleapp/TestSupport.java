package ru.zenbelio.vehicleapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ru.zenbelio.vehicleapp.database.DBHelper;
import ru.zenbelio.vehicleapp.database.RouteLab;
import ru.zenbelio.vehicleapp.utils.Helper;

/**
 * What the tests share: a fresh database, AsyncTasks run on demand, the system's service starts,
 * and the intro already seen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

    protected final Application app = RuntimeEnvironment.getApplication();
    private static PausedExecutorService executor;

    /** RouteLab and DBHelper keep static singletons: each test starts with its own database. */
    @Before
    public void reset() throws Exception {
        for (Class<?> cls : new Class<?>[]{RouteLab.class, DBHelper.class}) {
            for (Field field : cls.getDeclaredFields()) {
                if (field.getType() == cls) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Helper.saveIntroStatus(app, true);
    }

    public static RouteLab routeLab() {
        return RouteLab.get(RuntimeEnvironment.getApplication());
    }

    /** A GPS fix at this place, speed (m/s) and time (epoch ms). */
    public static Location fix(double latitude, double longitude, float speed, long time) {
        Location fix = new Location("gps");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setSpeed(speed);
        fix.setTime(time);
        fix.setElapsedRealtimeNanos(time * 1000000);
        return fix;
    }

    /** Stores a route of these speeds, one point each step, heading north; returns its id. */
    public static int addRoute(long step, int... speeds) {
        RouteLab routeLab = routeLab();
        routeLab.addRoute("r", 0);
        int id = routeLab.getRouteId();
        for (int i = 0; i < speeds.length; i++) {
            routeLab.addRoutePoint(fix(55 + i / 100.0, 37, speeds[i], i * step), id);
        }
        return id;
    }

    /** Runs the pending AsyncTasks and what they post to the main thread. */
    public static void runTasks() {
        idle();
        while (executor.runAll() > 0) {
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs each service started so far, as the system would. */
    public static List<ServiceController<?>> startServices() throws Exception {
        List<ServiceController<?>> services = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends android.app.Service> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class);
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1));
        }
        return services;
    }

    /** The view of row i, once the list has been laid out. */
    public static View row(RecyclerView list, int position) {
        idle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The first EditText in the view tree. */
    public static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types text into the latest dialog's field and presses its positive button. */
    public static void answerDialog(String text) {
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) latestDialog();
        editText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps item i of the latest list dialog. */
    public static void chooseItem(int i) {
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) latestDialog();
        shadowOf(dialog.getListView()).performItemClick(i);
        idle();
    }
}
