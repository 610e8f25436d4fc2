/*
 * Connects the route list and its empty-list message to views in an inflated layout by id, failing
 * with the field description when a view is missing; unbind clears both fields so the fragment no
 * longer holds them.
 */
package ru.zenbelio.vehicleapp.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.zenbelio.vehicleapp.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class RoutesFragment$$ViewBinder<T extends RoutesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvRoutes, "field 'rvRoutes'");
    target.rvRoutes = finder.castView(view, R.id.rvRoutes, "field 'rvRoutes'");
    view = finder.findRequiredView(source, R.id.tvNoRoutes, "field 'tvNoRoutes'");
    target.tvNoRoutes = finder.castView(view, R.id.tvNoRoutes, "field 'tvNoRoutes'");
  }

  @Override public void unbind(T target) {
    target.rvRoutes = null;
    target.tvNoRoutes = null;
  }
}
