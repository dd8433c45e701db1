/*
 * Connects PushActivity's gridView, titleBar, btn and content fields to views found by id in the
 * given source. Each view is required and is cast to the type of the field it fills, and each
 * lookup passes a field description along with the id. unbind releases all four references.
 */
package com.solvino.mf.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvino.mf.R;

public class PushActivity$$ViewBinder<T extends com.solvino.mf.activity.PushActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.btn, "field 'btn'");
    target.btn = finder.castView(view, R.id.btn, "field 'btn'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  /**
   * Nulls each bound field so the activity stops referencing its views once unbound.
   */
  @Override public void unbind(T target) {
    target.gridView = null;
    target.titleBar = null;
    target.btn = null;
    target.content = null;
  }
}
