/*
 * Connects PhotoActivity's gridView, titleBar and refresh fields to views found by id in the given
 * source. Each lookup passes the id together with a description of the field, and the found view
 * is cast to the field's type. unbind clears all three fields.
 */
package com.solvino.mf.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvino.mf.R;

public class PhotoActivity$$ViewBinder<T extends com.solvino.mf.activity.PhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  /**
   * Nulls each bound field so the activity no longer holds references to its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.gridView = null;
    target.titleBar = null;
    target.refresh = null;
  }
}
