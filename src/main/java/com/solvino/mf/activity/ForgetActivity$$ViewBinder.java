/*
 * Copies the six views that ForgetActivity's layout must contain into the activity's matching
 * fields, and clears them again on unbind. Each lookup uses findRequiredView, so a layout that
 * lacks one of these ids fails at bind time with the quoted field name instead of leaving a null
 * field.
 */
package com.solvino.mf.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvino.mf.R;

public class ForgetActivity$$ViewBinder<T extends ForgetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.tel, "field 'tel'");
    target.tel = finder.castView(view, R.id.tel, "field 'tel'");
    view = finder.findRequiredView(source, R.id.edit_yanz, "field 'edit_yanz'");
    target.edit_yanz = finder.castView(view, R.id.edit_yanz, "field 'edit_yanz'");
    view = finder.findRequiredView(source, R.id.psw, "field 'psw'");
    target.psw = finder.castView(view, R.id.psw, "field 'psw'");
    view = finder.findRequiredView(source, R.id.btn, "field 'btn'");
    target.btn = finder.castView(view, R.id.btn, "field 'btn'");
    view = finder.findRequiredView(source, R.id.yanz, "field 'yanz'");
    target.yanz = finder.castView(view, R.id.yanz, "field 'yanz'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views, and any use of them after
    // unbind throws NullPointerException.
    target.titleBar = null;
    target.tel = null;
    target.edit_yanz = null;
    target.psw = null;
    target.btn = null;
    target.yanz = null;
  }
}
