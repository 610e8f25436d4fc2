/*
 * Connects the intro slide's image, title, description and root layout to the fragment's fields by
 * id. bind looks each view up, fails with the field description if it is missing, and casts it to
 * the field's type. unbind clears all four fields.
 */
package ru.zenbelio.vehicleapp.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.zenbelio.vehicleapp.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class SampleSlideFragment$$ViewBinder<T extends SampleSlideFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivIntroImage, "field 'ivIntroImage'");
    target.ivIntroImage = finder.castView(view, R.id.ivIntroImage, "field 'ivIntroImage'");
    view = finder.findRequiredView(source, R.id.tvIntroTitle, "field 'tvIntroTitle'");
    target.tvIntroTitle = finder.castView(view, R.id.tvIntroTitle, "field 'tvIntroTitle'");
    view = finder.findRequiredView(source, R.id.tvIntroDescription, "field 'tvIntroDescription'");
    target.tvIntroDescription = finder.castView(view, R.id.tvIntroDescription, "field 'tvIntroDescription'");
    // The id and the field name differ here: the view with id rLayout is stored in the field named
    // background.
    view = finder.findRequiredView(source, R.id.rLayout, "field 'background'");
    target.background = finder.castView(view, R.id.rLayout, "field 'background'");
  }

  @Override public void unbind(T target) {
    target.ivIntroImage = null;
    target.tvIntroTitle = null;
    target.tvIntroDescription = null;
    target.background = null;
  }
}
