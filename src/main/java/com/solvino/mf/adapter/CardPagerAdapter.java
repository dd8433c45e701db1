/*
 * Feeds a ViewPager with one card page per image path, inflating each page when the pager asks for
 * it, loading its image with Glide and remembering the CardView and RelativeLayout built for that
 * position. mData sets the page count and the image of each page, and mViews and mViewsRL are kept
 * the same length so instantiateItem can fill a slot by index. A tap on a page's image opens
 * ShowImagesDialog over the separate mDataForMax list, starting at the index of the same path
 * there, so that list is filled through addCardMaxData on its own.
 */
package com.solvino.mf.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvino.mf.R;
import com.solvino.mf.utils.imageviewpager.ShowImagesDialog;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {


    /**
     * One slot per page, null until instantiateItem stores that page's CardView, so getCardViewAt
     * returns null for a page not built yet.
     */
    private List<CardView> mViews;
    private List<String> mData;
    /**
     * Paths handed to the image dialog, filled only by addCardMaxData and independent of mData.
     */
    private List<String> mDataForMax;
    private List<RelativeLayout> mViewsRL;

    public CardPagerAdapter() {
        mData = new ArrayList<>();
        mDataForMax = new ArrayList<>();
        mViews = new ArrayList<>();
        mViewsRL = new ArrayList<>();
    }

    /**
     * Keeps the caller's list by reference and pads both view lists with one null per entry so
     * their sizes match getCount.
     */
    public CardPagerAdapter(List<String> data) {
        mData = data;
        mDataForMax = new ArrayList<>();
        mViews = new ArrayList<>();
        mViewsRL = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            mViews.add(null);
            mViewsRL.add(null);
        }
    }

    /**
     * The null view slots are added with the path so the later set(position, ...) in
     * instantiateItem stays in bounds.
     */
    public void addCardItem(String path) {
        mViews.add(null);
        mViewsRL.add(null);
        mData.add(path);
    }

    public void addCardMaxData(String path) {
        mDataForMax.add(path);
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public RelativeLayout getViewsRl(int i) {
        return mViewsRL.get(i);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and then added by hand, because the returned view is
        // also the key that isViewFromObject compares.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.viewpager_card_img, container, false);

        container.addView(view);
        bind(mData.get(position), position, view);
        ImageView icon = (ImageView)view.findViewById(R.id.icon);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);
        RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.rl);
        Glide.with(container.getContext()).load(mData.get(position)).into(icon);

        // Overwrites any view kept from an earlier build of this position, so the lists hold the
        // latest page.
        mViews.set(position, cardView);
        mViewsRL.set(position, rl);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The CardView stays in mViews after removal, so getCardViewAt can still return a detached
        // view.
        container.removeView((View) object);
    }

    @Override
    public float getBaseElevation() {
        return 0.0F;
    }

    @Override
    public LinearLayout getViewsLL(int i) {
        return null;
    }

    private void bind(final String path, int i, View view) {

        ImageView icon = (ImageView)view.findViewById(R.id.icon);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // indexOf gives -1 when the path was never added to mDataForMax, and any
                    // exception while building or showing the dialog is caught and ignored.
                    ShowImagesDialog dialog = new ShowImagesDialog(v.getContext(), mDataForMax, mDataForMax.indexOf(path));
                    dialog.show();
                } catch (Exception e) {
                }
            }
        });
    }

    protected void setText(String str, TextView view) {
        // A null or empty string sets the view to an empty string.
        if (TextUtils.isEmpty(str)) {
            view.setText("");
        } else {
            view.setText(str);
        }
    }
}
