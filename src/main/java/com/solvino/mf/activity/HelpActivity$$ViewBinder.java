/*
 * Binds the help screen's title bar into its target field when the layout is attached, and clears
 * that reference again on unbind.
 */
package com.solvino.mf.activity;

import butterknife.ButterKnife;

import com.solvino.mf.R;

public class HelpActivity$$ViewBinder<T extends HelpActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.titleBar = finder.castView(finder.findRequiredView(source, R.id.titleBar,
                "field 'titleBar'"), R.id.titleBar, "field 'titleBar'");
    }

    @Override
    public void unbind(T target) {
        target.titleBar = null;
    }
}
