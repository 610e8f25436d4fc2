/*
 * Starts the app from its launch intent and follows the first-run path: the launcher activity
 * hands off to IntroActivity, whose three slides are checked for title and background, then Done
 * opens MainActivity, where the tutorial dialogs appear one after another. A second launch, after
 * the intro has been completed, must stay on the main screen without redirecting and show no
 * tutorial. Dialogs are posted to the paused main looper, so the test advances its clock with
 * idleFor before each check.
 */
package ru.zenbelio.vehicleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import ru.zenbelio.vehicleapp.activities.IntroActivity;
import ru.zenbelio.vehicleapp.activities.MainActivity;
import ru.zenbelio.vehicleapp.utils.Helper;

/**
 * Starts the app as the launcher does. With -Dstart it prints what the main screen shows: the
 * README's start command.
 */
public class StartTest extends TestSupport {

    /**
     * Takes the activity class from the manifest's launch intent; the intent is null if no
     * launcher activity is declared, and this then throws.
     */
    private Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void firstStartShowsIntroThenMainScreenWithTutorial() throws Exception {
        // Overrides the seen-intro flag that TestSupport.reset sets to true.
        Helper.saveIntroStatus(app, false); // a fresh install
        Activity launcher = launch();
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
        ViewPager pager = intro.findViewById(com.github.paolorotolo.appintro.R.id.view_pager);
        String[] titles = {"Welcome", "Routes", "Report"};
        int[] colours = {0xFF3F51B5, 0xFF8BC34A, 0xFFFFC107};
        // Each page is selected without animation and the looper idled so its fragment has a view;
        // all fragments are scanned because the pager also keeps neighbouring pages, and the slide
        // is matched by title, with colours[i] belonging to titles[i].
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i, false);
            idle();
            boolean shown = false;
            for (Fragment slide : intro.getSupportFragmentManager().getFragments()) {
                View view = slide.getView();
                if (view != null && text(view, R.id.tvIntroTitle).equals(titles[i])) {
                    assertEquals(colours[i], ((ColorDrawable) view.getBackground()).getColor());
                    shown = true;
                }
            }
            // The title is the failure message, so a missing slide is named.
            assertTrue(titles[i], shown);
        }
        intro.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        assertTrue(intro.isFinishing());
        next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertMainScreen(main);
        // The tutorial dialog is posted with a delay, so the main looper clock is moved on one
        // second for it to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog tip = (AlertDialog) latestDialog();
        assertEquals(app.getString(R.string.tooltip_fab_button), text(tip.getWindow().getDecorView(), android.R.id.message));
        assertEquals("Ok", tip.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Pressing Ok posts the next item, again delayed, hence the second idleFor.
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tip = (AlertDialog) latestDialog();
        assertEquals(app.getString(R.string.tooltip_route_name), text(tip.getWindow().getDecorView(), android.R.id.message));

        // The next start goes straight to the main screen, with no tutorial.
        latestDialog().dismiss();
        Activity again = launch();
        assertFalse(again.isFinishing());
        // Drains every started activity; only intents with no component may appear, so the
        // launcher has not redirected to the intro.
        for (Intent started; (started = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
        assertMainScreen(again);
        // Five seconds, longer than the tutorial needed above, so a delayed tutorial would have
        // shown by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The last dialog was dismissed above, so a new tutorial dialog would be the only way this
        // could be showing.
        assertFalse(latestDialog().isShowing());
        if (System.getProperty("start") != null) {
            print(again.getWindow().getDecorView(), "");
        }
    }

    /**
     * Checks the Start button label and that the route name field, group list and its RecyclerView
     * are present.
     */
    private void assertMainScreen(Activity main) {
        assertEquals("Start", text(main.getWindow().getDecorView(), R.id.btnStartStop));
        assertEquals(View.VISIBLE, main.findViewById(R.id.etRouteName).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.svGroups).getVisibility());
        assertNotNull(main.findViewById(R.id.rvGroups));
    }

    /** The shown views, one a line, with their texts. */
    private static void print(View view, String indent) {
        // A hidden or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses such as Button and EditText print their text too.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
