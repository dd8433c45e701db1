/*
 * Connects the profile screen's fields to the views in its layout. bind looks up each view by its
 * resource ID and stores it in the matching field of the target, and unbind clears those same
 * fields. bind must run after the content view is set. Every lookup is required, so a layout
 * missing any of these IDs makes binding fail rather than leaving the field null. The text passed
 * with each lookup names the field, so a failure message says which binding broke.
 */
package com.solvino.mf.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvino.mf.R;

public class UserInfoActivity$$ViewBinder<T extends com.solvino.mf.activity.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair finds the view and then casts it to the
    // field's declared type, repeating the ID and field name so a failed cast reports which field
    // it was.
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.gridViewLabel, "field 'gridViewLabel'");
    target.gridViewLabel = finder.castView(view, R.id.gridViewLabel, "field 'gridViewLabel'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.recycler_info, "field 'recycler_info'");
    target.recycler_info = finder.castView(view, R.id.recycler_info, "field 'recycler_info'");
    view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.bottom = finder.castView(view, R.id.bottom, "field 'bottom'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.nick, "field 'nick'");
    target.nick = finder.castView(view, R.id.nick, "field 'nick'");
    view = finder.findRequiredView(source, R.id.sid, "field 'sid'");
    target.sid = finder.castView(view, R.id.sid, "field 'sid'");
    view = finder.findRequiredView(source, R.id.dz_num, "field 'dz_num'");
    target.dz_num = finder.castView(view, R.id.dz_num, "field 'dz_num'");
    view = finder.findRequiredView(source, R.id.info, "field 'info'");
    target.info = finder.castView(view, R.id.info, "field 'info'");
    view = finder.findRequiredView(source, R.id.role, "field 'role'");
    target.role = finder.castView(view, R.id.role, "field 'role'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'no_data'");
    target.no_data = finder.castView(view, R.id.no_data, "field 'no_data'");
    view = finder.findRequiredView(source, R.id.r1, "field 'r1'");
    target.r1 = finder.castView(view, R.id.r1, "field 'r1'");
    view = finder.findRequiredView(source, R.id.r2, "field 'r2'");
    target.r2 = finder.castView(view, R.id.r2, "field 'r2'");
    view = finder.findRequiredView(source, R.id.t1, "field 't1'");
    target.t1 = finder.castView(view, R.id.t1, "field 't1'");
    view = finder.findRequiredView(source, R.id.t2, "field 't2'");
    target.t2 = finder.castView(view, R.id.t2, "field 't2'");
    view = finder.findRequiredView(source, R.id.v1, "field 'v1'");
    // v1 and v2 are declared as plain View, so the found view is assigned with no cast step.
    target.v1 = view;
    view = finder.findRequiredView(source, R.id.v2, "field 'v2'");
    target.v2 = view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.intro, "field 'intro'");
    target.intro = finder.castView(view, R.id.intro, "field 'intro'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.head_icon, "field 'head_icon'");
    target.head_icon = finder.castView(view, R.id.head_icon, "field 'head_icon'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind sets, so the target stops holding view references once it is
    // unbound. This list must stay in step with bind: a field added there but not here would keep
    // its view.
    target.titleBar = null;
    target.gridViewLabel = null;
    target.recycler = null;
    target.recycler_info = null;
    target.bottom = null;
    target.viewpager = null;
    target.nick = null;
    target.sid = null;
    target.dz_num = null;
    target.info = null;
    target.role = null;
    target.no_data = null;
    target.r1 = null;
    target.r2 = null;
    target.t1 = null;
    target.t2 = null;
    target.v1 = null;
    target.v2 = null;
    target.scrollView = null;
    target.intro = null;
    target.refresh = null;
    target.head_icon = null;
  }
}
