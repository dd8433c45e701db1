/*
 * Connects RegisterActivity's thirteen view fields to the views in its inflated layout and clears
 * them again. bind looks up each view by resource ID and casts it to the type the field declares,
 * while unbind sets the same thirteen fields back to null. Because every lookup goes through
 * findRequiredView, a layout that lacks any of these IDs fails during bind. A field added to the
 * activity with @Bind needs a matching lookup here and a matching null in unbind.
 */
package com.solvino.mf.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvino.mf.R;
import com.solvino.mf.view.CustomTitleBar;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.tel, "field 'tel'");
    target.tel = finder.castView(view, R.id.tel, "field 'tel'");
    view = finder.findRequiredView(source, R.id.edit_yanz, "field 'edit_yanz'");
    target.edit_yanz = finder.castView(view, R.id.edit_yanz, "field 'edit_yanz'");
    view = finder.findRequiredView(source, R.id.psw, "field 'psw'");
    target.psw = finder.castView(view, R.id.psw, "field 'psw'");
    view = finder.findRequiredView(source, R.id.psw_sure, "field 'psw_sure'");
    target.psw_sure = finder.castView(view, R.id.psw_sure, "field 'psw_sure'");
    view = finder.findRequiredView(source, R.id.btn, "field 'btn'");
    target.btn = finder.castView(view, R.id.btn, "field 'btn'");
    view = finder.findRequiredView(source, R.id.yanz, "field 'yanz'");
    target.yanz = finder.castView(view, R.id.yanz, "field 'yanz'");
    view = finder.findRequiredView(source, R.id.bom_click, "field 'bom_click'");
    target.bom_click = finder.castView(view, R.id.bom_click, "field 'bom_click'");
    view = finder.findRequiredView(source, R.id.p1, "field 'p1'");
    target.p1 = finder.castView(view, R.id.p1, "field 'p1'");
    view = finder.findRequiredView(source, R.id.p2, "field 'p2'");
    target.p2 = finder.castView(view, R.id.p2, "field 'p2'");
    view = finder.findRequiredView(source, R.id.s1, "field 's1'");
    target.s1 = finder.castView(view, R.id.s1, "field 's1'");
    view = finder.findRequiredView(source, R.id.s2, "field 's2'");
    target.s2 = finder.castView(view, R.id.s2, "field 's2'");
    view = finder.findRequiredView(source, R.id.link, "field 'link'");
    target.link = finder.castView(view, R.id.link, "field 'link'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.tel = null;
    target.edit_yanz = null;
    target.psw = null;
    target.psw_sure = null;
    target.btn = null;
    target.yanz = null;
    target.bom_click = null;
    target.p1 = null;
    target.p2 = null;
    target.s1 = null;
    target.s2 = null;
    target.link = null;
  }
}
