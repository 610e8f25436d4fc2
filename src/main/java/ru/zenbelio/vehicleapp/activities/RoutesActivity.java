/*
 * Supplies SingleFragmentActivity with a new RoutesFragment as its only content and answers true
 * to the base class's showBackButton hook.
 */
package ru.zenbelio.vehicleapp.activities;

import android.support.v4.app.Fragment;

import ru.zenbelio.vehicleapp.fragments.RoutesFragment;

public class RoutesActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return RoutesFragment.newInstance();
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

}
