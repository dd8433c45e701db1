/*
 * Binds the meet list screen's title bar, recycler view and empty-state layout into the activity,
 * and clears all three on unbind.
 */
package com.solvino.mf.activity;

import butterknife.ButterKnife;

import com.solvino.mf.R;

public class MeetListActivity$$ViewBinder<T extends MeetListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.titleBar = finder.castView(finder.findRequiredView(source, R.id.titleBar,
                "field 'titleBar'"), R.id.titleBar, "field 'titleBar'");
        target.mMeetRcy = finder.castView(finder.findRequiredView(source, R.id.mMeetRcy,
                "field 'mMeetRcy'"), R.id.mMeetRcy, "field 'mMeetRcy'");
        // Field and id names differ here: mRelNoData is filled from the view with id mMeetNoData,
        // so renaming either side must keep this pairing.
        target.mRelNoData = finder.castView(finder.findRequiredView(source, R.id.mMeetNoData,
                "field 'mRelNoData'"), R.id.mMeetNoData, "field 'mRelNoData'");
    }

    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.mMeetRcy = null;
        target.mRelNoData = null;
    }
}
