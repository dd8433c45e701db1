/*
 * Binds TSJYActivity's titleBar, btn and edit_content fields to the layout views with matching
 * IDs, and nulls them in unbind. btn is declared as a TextView, so any TextView subclass under
 * that ID, such as a Button, can be cast into it.
 */
package com.solvino.mf.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvino.mf.R;
import com.solvino.mf.view.CustomTitleBar;

public class TSJYActivity$$ViewBinder<T extends TSJYActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.btn, "field 'btn'");
    target.btn = finder.castView(view, R.id.btn, "field 'btn'");
    view = finder.findRequiredView(source, R.id.edit_content, "field 'edit_content'");
    target.edit_content = finder.castView(view, R.id.edit_content, "field 'edit_content'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.btn = null;
    target.edit_content = null;
  }
}
