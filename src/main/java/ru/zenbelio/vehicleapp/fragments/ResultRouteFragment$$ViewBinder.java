/*
 * Connects the result dialog's progress bar, information text and rating bar to views in an
 * inflated layout. bind looks each view up by id, fails with the field description if the view is
 * absent, and casts it to the field's type. unbind clears the same three fields so the fragment
 * stops holding the views.
 */
package ru.zenbelio.vehicleapp.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.zenbelio.vehicleapp.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ResultRouteFragment$$ViewBinder<T extends ResultRouteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pbWaiting, "field 'pbWaiting'");
    target.pbWaiting = finder.castView(view, R.id.pbWaiting, "field 'pbWaiting'");
    view = finder.findRequiredView(source, R.id.tvInformation, "field 'tvInformation'");
    target.tvInformation = finder.castView(view, R.id.tvInformation, "field 'tvInformation'");
    view = finder.findRequiredView(source, R.id.rbEvaluation, "field 'rbEvaluation'");
    target.rbEvaluation = finder.castView(view, R.id.rbEvaluation, "field 'rbEvaluation'");
  }

  @Override public void unbind(T target) {
    target.pbWaiting = null;
    target.tvInformation = null;
    target.rbEvaluation = null;
  }
}
