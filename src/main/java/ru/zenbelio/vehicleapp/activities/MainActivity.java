/*
 * Entry screen that either redirects to the intro or hosts MainFragment through
 * SingleFragmentActivity, with no up button. Its options menu starts RoutesActivity and keeps the
 * speed-label check item in step with the stored preference that the route map reads.
 */
package ru.zenbelio.vehicleapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import ru.zenbelio.vehicleapp.R;
import ru.zenbelio.vehicleapp.fragments.MainFragment;
import ru.zenbelio.vehicleapp.utils.Helper;

/**
 * Launcher screen: the intro on the very first start, else the main screen. Its menu opens the
 * routes list and turns speed labels on the route map on and off.
 */
public class MainActivity extends SingleFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intro flag reads false until IntroActivity stores it, so a first launch opens the
        // intro and closes this screen.
        if (!Helper.getIntroStatus(this)) {
            startActivity(new Intent(this, IntroActivity.class));
            finish();
        }
        // Runs even after finish(), because the platform requires super.onCreate;
        // SingleFragmentActivity then skips adding the fragment since isFinishing() is true.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        return MainFragment.newInstance();
    }

    @Override
    protected boolean showBackButton() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_show_speed).setChecked(Helper.getSpeedStatus(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_routes:
                startActivity(new Intent(this, RoutesActivity.class));
                return true;
            case R.id.action_show_speed:
                // A checkable item does not flip itself, so the new state is set first and the
                // stored value matches what the menu shows.
                item.setChecked(!item.isChecked());
                Helper.saveSpeedStatus(this, item.isChecked());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
