/*
 * Gives a ViewPager one page per entry in a fixed fragment list, with each tab title taken from a
 * string array by the same index. Titles are set in the three-argument constructor or later
 * through setVideoTitles. The two-argument constructor leaves them null, so getPageTitle needs
 * titles set first, and the array needs at least as many entries as there are fragments.
 */
package com.solvino.mf.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

//消息的tab
public class TabMessageAdapter extends FragmentPagerAdapter{
    private List<Fragment> fragments;
    private String[] Titles ;
    public TabMessageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;

    }

    public TabMessageAdapter(FragmentManager fm,List<Fragment> fragments, String[] Titles) {
        super(fm);
        this.fragments = fragments;
        this.Titles = Titles;
    }
    public void setVideoTitles(String[] videoTitles) {
        this.Titles = videoTitles;
    }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }


}
