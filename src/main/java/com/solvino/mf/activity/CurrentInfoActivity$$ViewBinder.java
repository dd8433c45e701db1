package com.solvino.mf.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvino.mf.R;
import com.solvino.mf.view.CustomTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CurrentInfoActivity$$ViewBinder<T extends CurrentInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.titleBar = (CustomTitleBar) finder.castView((View) finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'"), R.id.titleBar, "field 'titleBar'");
        target.recycler = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler, "field 'recycler'"), R.id.recycler, "field 'recycler'");
        target.clickTx = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.clickTx, "field 'clickTx'"), R.id.clickTx, "field 'clickTx'");
        target.refresh = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh, "field 'refresh'"), R.id.refresh, "field 'refresh'");
    }

    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.recycler = null;
        target.clickTx = null;
        target.refresh = null;
    }
}
