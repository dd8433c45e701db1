/*
 * Looks up each view of the MyFragment layout by resource id and stores it, cast to the declared
 * field type, in the matching field of the fragment. unbind later clears the same seventeen
 * fields. bind must therefore run before the fragment touches any of these views.
 */
package com.solvino.mf.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.solvino.mf.R;

/**
 * Generic over T, so the same binding code serves MyFragment and any subclass, since every field
 * is assigned through the target's declared type.
 */
public class MyFragment$$ViewBinder<T extends com.solvino.mf.fragment.MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks the id, using the quoted field description in
    // its message. castView then casts the view to the field's type and also names the field if
    // the cast fails.
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.gridViewLabel, "field 'gridViewLabel'");
    target.gridViewLabel = finder.castView(view, R.id.gridViewLabel, "field 'gridViewLabel'");
    view = finder.findRequiredView(source, R.id.head_icon, "field 'head_icon'");
    target.head_icon = finder.castView(view, R.id.head_icon, "field 'head_icon'");
    view = finder.findRequiredView(source, R.id.my_current, "field 'my_current'");
    target.my_current = finder.castView(view, R.id.my_current, "field 'my_current'");
    view = finder.findRequiredView(source, R.id.picLayout, "field 'picLayout'");
    target.picLayout = finder.castView(view, R.id.picLayout, "field 'picLayout'");
    view = finder.findRequiredView(source, R.id.gift, "field 'gift'");
    target.gift = finder.castView(view, R.id.gift, "field 'gift'");
    view = finder.findRequiredView(source, R.id.bang, "field 'bang'");
    target.bang = finder.castView(view, R.id.bang, "field 'bang'");
    view = finder.findRequiredView(source, R.id.info, "field 'info'");
    target.info = finder.castView(view, R.id.info, "field 'info'");
    view = finder.findRequiredView(source, R.id.love, "field 'love'");
    target.love = finder.castView(view, R.id.love, "field 'love'");
    view = finder.findRequiredView(source, R.id.nick, "field 'nick'");
    target.nick = finder.castView(view, R.id.nick, "field 'nick'");
    view = finder.findRequiredView(source, R.id.sid, "field 'sid'");
    target.sid = finder.castView(view, R.id.sid, "field 'sid'");
    view = finder.findRequiredView(source, R.id.dz_num, "field 'dz_num'");
    target.dz_num = finder.castView(view, R.id.dz_num, "field 'dz_num'");
    view = finder.findRequiredView(source, R.id.lw_num, "field 'lw_num'");
    target.lw_num = finder.castView(view, R.id.lw_num, "field 'lw_num'");
    view = finder.findRequiredView(source, R.id.intru, "field 'intru'");
    target.intru = finder.castView(view, R.id.intru, "field 'intru'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    // The banner field is bound to the view with id mMyBanner; the description string names the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.mMyBanner, "field 'banner'");
    target.banner = finder.castView(view, R.id.mMyBanner, "field 'banner'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each bound field lets the views be garbage collected while the fragment instance
    // lives on. The fields must not be used between unbind and the next bind.
    target.titleBar = null;
    target.gridView = null;
    target.gridViewLabel = null;
    target.head_icon = null;
    target.my_current = null;
    target.picLayout = null;
    target.gift = null;
    target.bang = null;
    target.info = null;
    target.love = null;
    target.nick = null;
    target.sid = null;
    target.dz_num = null;
    target.lw_num = null;
    target.intru = null;
    target.refresh = null;
    target.banner = null;
  }
}
