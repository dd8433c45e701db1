/*
 * Binds the title bar, labels view and text field of PersonInfoCallBackActivity. Each id is looked
 * up through the finder as a required view, cast, and assigned to the target, and unbind later
 * nulls the same three fields.
 */
package com.solvino.mf.activity.callback;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.donkingliang.labels.LabelsView;
import com.solvino.mf.R;
import com.solvino.mf.view.CustomTitleBar;

public class PersonInfoCallBackActivity$$ViewBinder<T extends PersonInfoCallBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.labels, "field 'labels'");
    target.labels = finder.castView(view, R.id.labels, "field 'labels'");
    view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.edit = finder.castView(view, R.id.edit, "field 'edit'");
  }

  /**
   * Releases the three view references taken in bind.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.labels = null;
    target.edit = null;
  }
}
