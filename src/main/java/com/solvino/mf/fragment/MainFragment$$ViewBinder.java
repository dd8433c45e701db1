/*
 * Copies the six views that MainFragment declares with @Bind from an inflated layout into the
 * fragment's fields, and clears them again. bind must run before any of those fields is used, and
 * unbind drops the references so the views can be released.
 */
package com.solvino.mf.fragment;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvino.mf.R;
import com.stone.card.library.CardSlidePanel;
import com.youth.banner.Banner;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each pair looks up a view by id in source, failing with the quoted field description if it
	 * is absent, then casts it to the field's declared type before assigning it.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.message, "field 'message'");
		target.message = finder.castView(view, R.id.message, "field 'message'");
		view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
		target.banner = finder.castView(view, R.id.banner, "field 'banner'");
		view = finder.findRequiredView(source, R.id.image_slide_panel, "field 'slidePanel'");
		target.slidePanel = finder.castView(view, R.id.image_slide_panel, "field 'slidePanel'");
		view = finder.findRequiredView(source, R.id.cardPipei, "field 'cardPipei'");
		target.cardPipei = finder.castView(view, R.id.cardPipei, "field 'cardPipei'");
		view = finder.findRequiredView(source, R.id.tishi, "field 'tishi'");
		target.tishi = finder.castView(view, R.id.tishi, "field 'tishi'");
		view = finder.findRequiredView(source, R.id.match, "field 'match'");
		target.match = finder.castView(view, R.id.match, "field 'match'");
	}

	/**
	 * Sets every bound field back to null, so the fragment must not touch them again until bind
	 * runs once more.
	 */
	@Override public void unbind(T target) {
		target.message = null;
		target.banner = null;
		target.slidePanel = null;
		target.cardPipei = null;
		target.tishi = null;
		target.match = null;
	}
}
