/*
 * Binding helper for MessageFragment: bind looks up the required tab layout and view pager in the
 * source view and casts them into the target's fields.
 */
package com.solvino.mf.fragment;

import butterknife.ButterKnife;

import com.solvino.mf.R;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.tablayout = finder.castView(finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'"), R.id.tablayout, "field 'tablayout'");
        target.viewpager = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
    }

    /**
     * Clears both fields so the target no longer holds its views after teardown.
     */
    public void unbind(T target) {
        target.tablayout = null;
        target.viewpager = null;
    }
}
