/*
 * Connects DetailsRouteFragment to the views in its inflated layout. bind finds each required view
 * by id in the source, casts it to the field's type and stores it on the target. unbind sets the
 * same four fields back to null. Two fields are filled from ids with other names: tvMaxSpeed from
 * tvSpeed, and btnSave from btnSaveAccelerometerInfo.
 */
package ru.zenbelio.vehicleapp.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.zenbelio.vehicleapp.R;

public class DetailsRouteFragment$$ViewBinder<T extends DetailsRouteFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field text is the label that findRequiredView and castView put into their error if
   * a view is missing or has the wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvSpeed, "field 'tvMaxSpeed'");
    target.tvMaxSpeed = finder.castView(view, R.id.tvSpeed, "field 'tvMaxSpeed'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvDangerousDriving, "field 'tvDangerousDriving'");
    target.tvDangerousDriving = finder.castView(view, R.id.tvDangerousDriving, "field 'tvDangerousDriving'");
    view = finder.findRequiredView(source, R.id.btnSaveAccelerometerInfo, "field 'btnSave'");
    target.btnSave = finder.castView(view, R.id.btnSaveAccelerometerInfo, "field 'btnSave'");
  }

  @Override public void unbind(T target) {
    target.tvMaxSpeed = null;
    target.tvTime = null;
    target.tvDangerousDriving = null;
    target.btnSave = null;
  }
}
