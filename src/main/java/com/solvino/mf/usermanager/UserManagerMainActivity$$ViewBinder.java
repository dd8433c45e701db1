/*
 * Binds UserManagerMainActivity's one view field: bind finds R.id.home_container in the source,
 * failing if it is absent, and casts it into home_container; unbind sets the field back to null.
 */
package com.solvino.mf.usermanager;

import android.view.View;

import butterknife.ButterKnife;

import com.solvino.mf.R;
import com.solvino.mf.view.NoScrollViewPager;

public class UserManagerMainActivity$$ViewBinder<T extends UserManagerMainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.home_container, "field 'home_container'");
        target.home_container = finder.castView(view, R.id.home_container, "field 'home_container'");
    }

    @Override
    public void unbind(T target) {
        target.home_container = null;
    }
}
