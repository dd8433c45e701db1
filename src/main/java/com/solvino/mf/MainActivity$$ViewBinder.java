/*
 * ButterKnife binder for MainActivity: bind finds the required home_container view in source and
 * casts it into the target's field, and unbind sets that field back to null.
 */
package com.solvino.mf;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends com.solvino.mf.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_container, "field 'home_container'");
    target.home_container = finder.castView(view, R.id.home_container, "field 'home_container'");
  }

  @Override public void unbind(T target) {
    target.home_container = null;
  }
}
