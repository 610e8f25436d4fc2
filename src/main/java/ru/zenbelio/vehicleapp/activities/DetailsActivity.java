/*
 * Supplies SingleFragmentActivity with a new DetailsRouteFragment as its only content and answers
 * true to the base class's showBackButton hook.
 */
package ru.zenbelio.vehicleapp.activities;

import android.support.v4.app.Fragment;

import ru.zenbelio.vehicleapp.fragments.DetailsRouteFragment;

public class DetailsActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return DetailsRouteFragment.newInstance();
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }
}
