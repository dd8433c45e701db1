/*
 * Full-screen dialog that pages through image URLs. onCreate builds the view in code: a black
 * FrameLayout with a ViewPager and a bottom "n/N" label. The adapter creates one ImageView per
 * page, loads it with Glide, and dismisses the dialog on tap. A page listener keeps the label on
 * the current page, and the pager opens at startIndex.
 */
package com.solvino.mf.utils.imageviewpager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer for network pictures: swipe between them, "n/N" indicator, tap to close.
 */
public class ShowImagesDialog extends Dialog {

    /**
     * Copied from the caller's list, so later changes to that list do not change the page count.
     */
    private final List<String> urls;
    private final int startIndex;
    private ViewPager viewPager;
    private TextView indicator;

    public ShowImagesDialog(Context context, List<String> urls, int startIndex) {
        // The black full-screen theme hides the title and status bars.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.urls = new ArrayList<>(urls);
        this.startIndex = startIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(Color.BLACK);

        viewPager = new ViewPager(getContext());
        root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        indicator = new TextView(getContext());
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 30 dp converted to pixels, lifting the label off the bottom edge.
        indicatorParams.bottomMargin = (int) (30 * getContext().getResources().getDisplayMetrics().density);
        root.addView(indicator, indicatorParams);
        setContentView(root);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, so the view itself is the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh view is made per page; the pager removes it again in destroyItem.
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Glide loads the URL for this page into the view, tied to the container's
                // context.
                Glide.with(container.getContext()).load(urls.get(position)).into(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // Jumps without animation; ViewPager keeps the index within the page range.
        viewPager.setCurrentItem(startIndex, false);
        // Reads the pager's actual page instead of startIndex, and covers startIndex 0, where no
        // page change is reported.
        showIndicator(viewPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // Shown as one-based, so the first of five pages reads "1/5".
        indicator.setText((position + 1) + "/" + urls.size());
    }
}
