/*
 * Drives the routes list through Robolectric: each test seeds the database through RouteLab, opens
 * the list from the main screen's menu, then acts on rows and dialogs and checks the rows,
 * RouteLab and the started intents after each step. The helpers row, text and edit find a row by
 * adapter position and lay the RecyclerView out again on every call, so each check reads the list
 * as it is after the last change.
 */
package ru.zenbelio.vehicleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ru.zenbelio.vehicleapp.activities.DetailsActivity;
import ru.zenbelio.vehicleapp.activities.MainActivity;
import ru.zenbelio.vehicleapp.activities.RoutesActivity;
import ru.zenbelio.vehicleapp.database.RouteLab;
import ru.zenbelio.vehicleapp.models.AccelerometerInfo;

public class RoutesTest extends TestSupport {

    private RoutesActivity activity;

    /** Opens the routes list from the main screen's menu. */
    private void openRoutes() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_routes);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RoutesActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the captured intent, so the activity gets the same extras a real start would.
        activity = Robolectric.buildActivity(RoutesActivity.class, intent).setup().get();
    }

    private View row(int position) {
        return row((RecyclerView) activity.findViewById(R.id.rvRoutes), position);
    }

    private String text(int position, int id) {
        return text(row(position), id);
    }

    /**
     * Item is an index into the row's edit list; as used here, 0 renames, 1 moves to a group and 2
     * deletes.
     */
    private void edit(int position, int item) {
        row(position).findViewById(R.id.btnEdit).performClick();
        chooseItem(item);
    }

    @Test
    public void renamesMovesOpensAndDeletesRoutes() {
        RouteLab routeLab = routeLab();
        routeLab.addRouteGroup("Work");
        routeLab.addRoute("first", 0);
        // The assertions expect the later route at row 0, and group 1 is the one named Work.
        routeLab.addRoute("second", 1);
        // Route 1 gets a point and accelerometer data so that deleting it can be shown to remove
        // them too.
        routeLab.addRoutePoint(new Location("gps"), 1);
        AccelerometerInfo info = new AccelerometerInfo();
        info.setRoute("1");
        routeLab.addAccelerometerInfo(info);
        openRoutes();

        assertEquals("second", text(0, R.id.tvItem));
        assertEquals("Group: Work", text(0, R.id.tvItemGroup));
        assertEquals("Group: none", text(1, R.id.tvItemGroup));

        // A long click on the name opens the rename dialog already filled with the current name.
        row(1).findViewById(R.id.tvItem).performLongClick();
        idle();
        assertEquals("first", editText(latestDialog().getWindow().getDecorView()).getText().toString());
        answerDialog("morning");
        assertEquals("morning", text(1, R.id.tvItem));
        edit(0, 0);
        answerDialog("evening");
        assertEquals("evening", text(0, R.id.tvItem));

        edit(1, 1);
        // The second list is the groups; index 0 is Work, whose id 1 is then checked in RouteLab.
        chooseItem(0);
        assertEquals("Group: Work", text(1, R.id.tvItemGroup));
        assertEquals(1, routeLab.getRoutes().get(1).getGroupId());

        row(1).findViewById(R.id.tvItem).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The route id travels as a String extra, not an int.
        assertEquals("1", details.getStringExtra("route"));

        // One route remains after this, so the empty-list text stays hidden until the last delete.
        edit(1, 2);
        assertEquals(app.getString(R.string.route_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(1, routeLab.getRoutes().size());
        assertEquals(0, routeLab.getRoute("1").getPoints().size());
        assertEquals(0, routeLab.getAccelerometerInfo("1").size());
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoRoutes).getVisibility());
        edit(0, 2);
        TextView empty = activity.findViewById(R.id.tvNoRoutes);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app.getString(R.string.no_routes), empty.getText().toString());

        // The Up button finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addToGroupWithoutGroupsSaysSo() {
        routeLab().addRoute("only", 0);
        openRoutes();
        // With no groups, choosing a move shows the no-groups toast instead of a group list, and
        // the route keeps group 0.
        edit(0, 1);
        assertEquals(app.getString(R.string.no_groups), ShadowToast.getTextOfLatestToast());
        assertEquals(0, routeLab().getRoutes().get(0).getGroupId());
    }
}
