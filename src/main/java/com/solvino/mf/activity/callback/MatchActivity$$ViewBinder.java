/*
 * Connects the four view fields of MatchActivity to its layout. bind looks up each id in the
 * source through the finder, which reports a missing view using the quoted field description, then
 * casts the view and assigns it to the target. unbind clears the same fields.
 */
package com.solvino.mf.activity.callback;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvino.mf.R;
import com.solvino.mf.view.CustomTitleBar;

public class MatchActivity$$ViewBinder<T extends MatchActivity> implements ButterKnife.ViewBinder<T> {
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
  }

  /**
   * Nulls exactly the fields that bind assigned, so the activity no longer holds references to its
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.recycler = null;
    target.sure = null;
    target.clear = null;
  }
}
