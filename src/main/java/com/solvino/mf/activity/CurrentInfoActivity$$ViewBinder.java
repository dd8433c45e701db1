/*
 * ButterKnife binder for the activity: bind finds each of the four ids in source as a required
 * view, casts it and stores it in the matching target field, so a missing id fails at bind time
 * rather than later. unbind sets the same four fields back to null.
 */
package com.solvino.mf.activity;

import butterknife.ButterKnife;

import com.solvino.mf.R;

public class CurrentInfoActivity$$ViewBinder<T extends CurrentInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.titleBar = finder.castView(finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'"), R.id.titleBar, "field 'titleBar'");
        target.recycler = finder.castView(finder.findRequiredView(source, R.id.recycler, "field 'recycler'"), R.id.recycler, "field 'recycler'");
        target.clickTx = finder.castView(finder.findRequiredView(source, R.id.clickTx, "field 'clickTx'"), R.id.clickTx, "field 'clickTx'");
        target.refresh = finder.castView(finder.findRequiredView(source, R.id.refresh, "field 'refresh'"), R.id.refresh, "field 'refresh'");
    }

    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.recycler = null;
        target.clickTx = null;
        target.refresh = null;
    }
}
