package com.solvino.mf.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvino.mf.R;
import com.solvino.mf.view.CustomTitleBar;

public class HelpActivity$$ViewBinder<T extends HelpActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.titleBar = (CustomTitleBar) finder.castView((View) finder.findRequiredView(source, R.id.titleBar,
                "field 'titleBar'"), R.id.titleBar, "field 'titleBar'");
    }

    @Override
    public void unbind(T target) {
        target.titleBar = null;
    }
}
