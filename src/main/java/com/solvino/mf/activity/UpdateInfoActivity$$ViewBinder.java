/*
 * Binds the activity's titleBar and recycler fields to the views with matching ids in the source,
 * using findRequiredView so a missing id fails at bind time instead of leaving a null field.
 */
package com.solvino.mf.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solvino.mf.R;
import com.solvino.mf.view.CustomTitleBar;

public class UpdateInfoActivity$$ViewBinder<T extends UpdateInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
        target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    }

    @Override
    public void unbind(T target) {
        // Clearing both fields on unbind stops the activity from holding views that are no longer
        // in use.
        target.titleBar = null;
        target.recycler = null;
    }
}
