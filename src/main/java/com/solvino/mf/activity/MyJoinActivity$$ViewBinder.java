/*
 * Binds the five views MyJoinActivity uses to their layout ids when the screen is set up, and
 * clears them when it is torn down, so the fields can be used only between bind and unbind.
 */
package com.solvino.mf.activity;

import butterknife.ButterKnife;

import com.solvino.mf.R;

public class MyJoinActivity$$ViewBinder<T extends MyJoinActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description if the layout lacks this id, and
    // castView converts the view to the field's declared type.
    target.titleBar = finder.castView(finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'"), R.id.titleBar, "field 'titleBar'");
    target.recycler = finder.castView(finder.findRequiredView(source, R.id.recycler, "field 'recycler'"), R.id.recycler, "field 'recycler'");
    target.refresh = finder.castView(finder.findRequiredView(source, R.id.refresh, "field 'refresh'"), R.id.refresh, "field 'refresh'");
    target.old = finder.castView(finder.findRequiredView(source, R.id.old, "field 'old'"), R.id.old, "field 'old'");
    target.proces = finder.castView(finder.findRequiredView(source, R.id.proces, "field 'proces'"), R.id.proces, "field 'proces'");
  }

  @Override
  public void unbind(T target) {
    // Dropping each reference stops the activity from holding views of a layout that is gone.
    target.titleBar = null;
    target.recycler = null;
    target.refresh = null;
    target.old = null;
    target.proces = null;
  }
}
