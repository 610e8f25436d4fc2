/*
 * Shows one of three intro slides, chosen by the number passed to newInstance. The number travels
 * through the fragment arguments, and onCreate copies it into fragmentId. onCreateView then binds
 * the views and calls setupUI, which sets the image, title, description and background colour for
 * that slide.
 */
package ru.zenbelio.vehicleapp.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.zenbelio.vehicleapp.R;

public class SampleSlideFragment extends Fragment {

    /**
     * These are the slide numbers that setupUI recognises; any other value leaves the views
     * unchanged.
     */
    public static final int FIRST_FRAGMENT = 1;
    public static final int SECOND_FRAGMENT = 2;
    public static final int THIRD_FRAGMENT = 3;

    private static final String ARG_FRAGMENT_ID = "fragmentId";
    /**
     * Stays 0 when the arguments lack the key, and 0 matches no case in setupUI.
     */
    private int fragmentId;

    @Bind(R.id.ivIntroImage) ImageView ivIntroImage;
    @Bind(R.id.tvIntroTitle) TextView tvIntroTitle;
    @Bind(R.id.tvIntroDescription) TextView tvIntroDescription;
    @Bind(R.id.rLayout) RelativeLayout background;

    public static SampleSlideFragment newInstance(int fragmentId) {
        SampleSlideFragment sampleSlide = new SampleSlideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FRAGMENT_ID, fragmentId);
        sampleSlide.setArguments(args);
        return sampleSlide;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(ARG_FRAGMENT_ID)) {
            fragmentId = getArguments().getInt(ARG_FRAGMENT_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.intro_fragment, container, false);

        // Required for ButterKnife
        ButterKnife.bind(this, v);

        // setupUI writes to the bound views, so it must run after ButterKnife.bind.
        setupUI();

        return v;
    }

    // Setting up data for every Intro Slide
    private void setupUI() {
        // Each case sets all four views. The third case comes last, so it needs no break.
        // Background colours are parsed from hex strings on every call.
        switch (fragmentId) {
            case FIRST_FRAGMENT:
                ivIntroImage.setImageResource(R.drawable.intro_car);
                tvIntroTitle.setText(R.string.intro_welcome_title);
                tvIntroDescription.setText(R.string.intro_welcome_descr);
                background.setBackgroundColor(Color.parseColor("#3F51B5"));
                break;
            case SECOND_FRAGMENT:
                ivIntroImage.setImageResource(R.drawable.intro_routes);
                tvIntroTitle.setText(R.string.routes);
                tvIntroDescription.setText(R.string.intro_routes_descr);
                background.setBackgroundColor(Color.parseColor("#8BC34A"));
                break;
            case THIRD_FRAGMENT:
                ivIntroImage.setImageResource(R.drawable.intro_report);
                tvIntroTitle.setText(R.string.intro_report_title);
                tvIntroDescription.setText(R.string.intro_report_descr);
                background.setBackgroundColor(Color.parseColor("#FFC107"));
        }
    }

}
