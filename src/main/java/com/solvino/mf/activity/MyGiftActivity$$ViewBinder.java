/*
 * Copies the views with ids titleBar, recycler and refresh from the bound source into the
 * same-named fields of a MyGiftActivity, and nulls them on unbind.
 */
package com.solvino.mf.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvino.mf.R;

public class MyGiftActivity$$ViewBinder<T extends com.solvino.mf.activity.MyGiftActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.recycler = null;
    target.refresh = null;
  }
}
