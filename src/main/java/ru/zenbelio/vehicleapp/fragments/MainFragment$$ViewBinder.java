/*
 * Looks up each of MainFragment's eight bound views in the given source by resource id, casts it
 * to the field's declared type and stores it on the target. unbind later sets those same fields
 * back to null, so the fragment keeps no view references once its views are gone.
 */
package ru.zenbelio.vehicleapp.fragments;

import android.view.View;

import butterknife.ButterKnife;

import ru.zenbelio.vehicleapp.R;

public class MainFragment$$ViewBinder<T extends ru.zenbelio.vehicleapp.fragments.MainFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView and then cast; the quoted text names the field in
   * the error reported when the id is missing from source or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnStartStop, "field 'btnStartStop'");
    target.btnStartStop = finder.castView(view, R.id.btnStartStop, "field 'btnStartStop'");
    view = finder.findRequiredView(source, R.id.etRouteName, "field 'etRouteName'");
    target.etRouteName = finder.castView(view, R.id.etRouteName, "field 'etRouteName'");
    view = finder.findRequiredView(source, R.id.tvFines, "field 'tvFines'");
    target.tvFines = finder.castView(view, R.id.tvFines, "field 'tvFines'");
    view = finder.findRequiredView(source, R.id.svGroups, "field 'svGroups'");
    target.svGroups = finder.castView(view, R.id.svGroups, "field 'svGroups'");
    view = finder.findRequiredView(source, R.id.rlRouteGroups, "field 'rlRouteGroups'");
    target.rlRouteGroups = finder.castView(view, R.id.rlRouteGroups, "field 'rlRouteGroups'");
    view = finder.findRequiredView(source, R.id.rvGroups, "field 'rvGroups'");
    target.rvGroups = finder.castView(view, R.id.rvGroups, "field 'rvGroups'");
    view = finder.findRequiredView(source, R.id.fabAddGroup, "field 'fabAddGroup'");
    target.fabAddGroup = finder.castView(view, R.id.fabAddGroup, "field 'fabAddGroup'");
    view = finder.findRequiredView(source, R.id.graph, "field 'graph'");
    target.graph = finder.castView(view, R.id.graph, "field 'graph'");
  }

  /**
   * Clears the same eight fields that bind sets, so any field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.btnStartStop = null;
    target.etRouteName = null;
    target.tvFines = null;
    target.svGroups = null;
    target.rlRouteGroups = null;
    target.rvGroups = null;
    target.fabAddGroup = null;
    target.graph = null;
  }
}
