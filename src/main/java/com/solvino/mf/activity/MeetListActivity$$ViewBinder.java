package com.solvino.mf.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.solvino.mf.R;
import com.solvino.mf.view.CustomTitleBar;

public class MeetListActivity$$ViewBinder<T extends MeetListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.titleBar = (CustomTitleBar) finder.castView((View) finder.findRequiredView(source, R.id.titleBar,
                "field 'titleBar'"), R.id.titleBar, "field 'titleBar'");
        target.mMeetRcy = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.mMeetRcy,
                "field 'mMeetRcy'"), R.id.mMeetRcy, "field 'mMeetRcy'");
        target.mRelNoData = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.mMeetNoData,
                "field 'mRelNoData'"), R.id.mMeetNoData, "field 'mRelNoData'");
    }

    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.mMeetRcy = null;
        target.mRelNoData = null;
    }
}
