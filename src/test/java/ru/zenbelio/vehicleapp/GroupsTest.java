/*
 * Exercises the group list on the main screen. Groups are added through the add dialog and renamed
 * through the first item of a row's menu. Tapping a group records a route into it, and the menu's
 * second item deletes the group, which also detaches its routes.
 */
package ru.zenbelio.vehicleapp;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ru.zenbelio.vehicleapp.activities.MainActivity;
import ru.zenbelio.vehicleapp.models.RouteGroup;

public class GroupsTest extends TestSupport {

    private RecyclerView groups;

    private View row(int position) {
        return row(groups, position);
    }

    private String name(int position) {
        return text(row(position), R.id.tvGroupName);
    }

    @Test
    public void addsRecordsIntoRenamesAndDeletesGroups() throws Exception {
        // Location permission and an enabled GPS let the later tap start recording.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(GPS_PROVIDER, true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        groups = main.findViewById(R.id.rvGroups);

        // The dialog drops the empty name, so three answers leave two groups.
        for (String name : new String[]{"Work", "", "Home"}) {
            main.findViewById(R.id.fabAddGroup).performClick();
            idle();
            answerDialog(name);
        }
        assertEquals(2, groups.getAdapter().getItemCount());
        // The newest group comes first.
        assertEquals("Home", name(0));
        assertEquals("Work", name(1));

        // Rename "Work", then open the rename dialog again and leave the name as it is.
        row(1).findViewById(R.id.btnDeleteGroup).performClick();
        chooseItem(0);
        answerDialog("Office");
        assertEquals("Office", name(1));
        RecyclerView.Adapter<?> adapter = groups.getAdapter();
        row(1).findViewById(R.id.btnDeleteGroup).performClick();
        chooseItem(0);
        answerDialog("Office");
        // Confirming an unchanged name keeps the same adapter instance.
        assertSame(adapter, groups.getAdapter());

        // A tap on "Home" records a route into it.
        row(0).performClick();
        // Starts the services the tap queued, so recording is under way.
        startServices();
        RouteGroup home = routeLab().getRouteGroups().get(0);
        assertEquals(home.getId(), routeLab().getRoutes().get(0).getGroupId());
        // Stops recording before the group is deleted.
        main.findViewById(R.id.btnStartStop).performClick();

        row(0).findViewById(R.id.btnDeleteGroup).performClick();
        chooseItem(1);
        assertEquals(app.getString(R.string.group_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(1, groups.getAdapter().getItemCount());
        assertEquals("Office", name(0));
        // The route survives its group's deletion, with group id 0.
        assertEquals(0, routeLab().getRoutes().get(0).getGroupId());
    }
}
