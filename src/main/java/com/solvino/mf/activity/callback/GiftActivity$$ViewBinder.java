/*
 * Binds the nine widget fields of a GiftActivity to views found by id in the given source, and
 * clears them again. bind looks up each id with findRequiredView, then casts the view to the
 * field's declared type with castView. unbind nulls the same nine fields, so the activity no
 * longer holds references to those views.
 */
package com.solvino.mf.activity.callback;

import android.view.View;

import butterknife.ButterKnife;

import com.solvino.mf.R;

public class GiftActivity$$ViewBinder<T extends com.solvino.mf.activity.callback.GiftActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text passed with each id names the target field, so a missing or wrongly typed view
   * is reported against that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.sure, "field 'sure'");
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");
    view = finder.findRequiredView(source, R.id.clear, "field 'clear'");
    target.clear = finder.castView(view, R.id.clear, "field 'clear'");
    view = finder.findRequiredView(source, R.id.dec, "field 'dec'");
    target.dec = finder.castView(view, R.id.dec, "field 'dec'");
    view = finder.findRequiredView(source, R.id.add, "field 'add'");
    target.add = finder.castView(view, R.id.add, "field 'add'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
    view = finder.findRequiredView(source, R.id.jiyu, "field 'jiyu'");
    target.jiyu = finder.castView(view, R.id.jiyu, "field 'jiyu'");
  }

  /**
   * This must clear exactly the fields that bind sets, so adding a bound field means adding it in
   * both methods.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.recycler = null;
    target.sure = null;
    target.clear = null;
    target.dec = null;
    target.add = null;
    target.price = null;
    target.num = null;
    target.jiyu = null;
  }
}
