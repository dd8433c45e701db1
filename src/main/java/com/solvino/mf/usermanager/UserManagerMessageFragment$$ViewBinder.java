/*
 * Binds UserManagerMessageFragment's three view fields from its inflated layout. bind finds
 * R.id.tablayout, R.id.viewpager and R.id.titleBar in the source, fails if any is missing, and
 * casts each one to its field's type. unbind sets all three back to null. The fields are assigned
 * directly, so they cannot be private in the fragment.
 */
package com.solvino.mf.usermanager;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.solvino.mf.R;
import com.solvino.mf.view.CustomTitleBar;

public class UserManagerMessageFragment$$ViewBinder<T extends UserManagerMessageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'");
        target.tablayout = finder.castView(view, R.id.tablayout, "field 'tablayout'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
        view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    }

    @Override
    public void unbind(T target) {
        target.tablayout = null;
        target.viewpager = null;
        target.titleBar = null;
    }
}
