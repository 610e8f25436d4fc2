/*
 * Shows three onboarding slides in AppIntro's pager. Done and skip both run one exit path, which
 * stores two flags and then hands over to MainActivity. The flags must be written before
 * MainActivity starts, because its onCreate reads the intro flag to decide whether to bounce back
 * here.
 */
package ru.zenbelio.vehicleapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;

import ru.zenbelio.vehicleapp.fragments.SampleSlideFragment;
import ru.zenbelio.vehicleapp.utils.Helper;

/**
 * Intro slides of the first start; done or skip leads to the main screen and its tutorial.
 */
public class IntroActivity extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSlide(SampleSlideFragment.newInstance(SampleSlideFragment.FIRST_FRAGMENT));
        addSlide(SampleSlideFragment.newInstance(SampleSlideFragment.SECOND_FRAGMENT));
        addSlide(SampleSlideFragment.newInstance(SampleSlideFragment.THIRD_FRAGMENT));
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        showMainScreen();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        showMainScreen();
    }

    private void showMainScreen() {
        // Marks the main-screen tutorial as pending, so it shows on the next screen.
        Helper.saveRunningStatus(this, true);
        Helper.saveIntroStatus(this, true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
