/*
 * Sets up a tab bar and pager for three TabFriendsFragment pages; each tab uses a custom layout
 * with a gradient-capable title and a bottom bar. The first tab starts highlighted. Selecting a
 * tab shows its bar and gives its title a gradient, and unselecting hides the bar and turns the
 * title black. setUnreadListener attaches an unread watcher to one page's contact manager, polling
 * until that page's panel is ready.
 */
package com.solvino.mf.fragment;

import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.solvino.mf.R;
import com.solvino.mf.adapter.TabMessageAdapter;
import com.solvino.mf.base.BaseFragment;
import com.solvino.mf.view.CustomTitleBar;
import com.solvino.mf.view.GradientTextView;
import com.tencent.qcloud.uikit.business.contact.model.ContactManager;
import com.tencent.qcloud.uikit.business.session.model.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The 好友 tab: pages of TabFriendsFragment for new-friend requests, friends and groups.
 */
public class FriendsFragment extends BaseFragment {

    /**
     * This order sets the page positions: position i is built with
     * TabFriendsFragment.newInstance(i).
     */
    private static final String[] FriendsTitle = {"新朋友", "我的好友", "群组"};

    TabLayout tablayout;
    ViewPager viewpager;
    /**
     * Filled in initView in the same order as FriendsTitle.
     */
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_message;
    }

    protected void BackPress(int backtype) {
    }

    public void initView(View view) {
        super.initView(view);
        ((CustomTitleBar) view.findViewById(R.id.titleBar)).setTitle("好友");
        tablayout = (TabLayout) view.findViewById(R.id.tablayout);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        for (int i = 0; i < FriendsTitle.length; i++) {
            this.fragments.add(TabFriendsFragment.newInstance(i));
        }
        this.viewpager.setAdapter(new TabMessageAdapter(getChildFragmentManager(), this.fragments, FriendsTitle));
        // setupWithViewPager recreates the tabs from the adapter, so the custom tab views have to
        // be set after this call, which is where setupTabIcons runs.
        this.tablayout.setupWithViewPager(this.viewpager);
        // A limit equal to the page count keeps all three page fragments alive, so the panels that
        // setUnreadListener reads stay attached.
        this.viewpager.setOffscreenPageLimit(FriendsTitle.length);
        setupTabIcons();
        this.tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                final GradientTextView textView = (GradientTextView) tab.getCustomView().findViewById(R.id.text);
                tab.getCustomView().findViewById(R.id.bottom).setVisibility(View.VISIBLE);
                // The recolour is posted 10 ms later on the tab bar instead of being applied
                // inside the callback; the two colours form the selected gradient.
                FriendsFragment.this.tablayout.postDelayed(new Runnable() {
                    public void run() {
                        textView.changeColor(ContextCompat.getColor(FriendsFragment.this.getContext(), R.color.color_E62178), ContextCompat.getColor(FriendsFragment.this.getContext(), R.color.color_FFB702));
                    }
                }, 10);
            }

            public void onTabUnselected(TabLayout.Tab tab) {
                final GradientTextView textView = (GradientTextView) tab.getCustomView().findViewById(R.id.text);
                tab.getCustomView().findViewById(R.id.bottom).setVisibility(View.GONE);
                FriendsFragment.this.tablayout.postDelayed(new Runnable() {
                    public void run() {
                        textView.changeColor(ContextCompat.getColor(FriendsFragment.this.getContext(), R.color.black));
                    }
                }, 10);
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Adds the watcher to the contact manager of page position (page 0 counts friend requests)
     * and gives it the current count; retries until that page's panel exists.
     */
    public void setUnreadListener(final int position, final SessionManager.MessageUnreadWatcher messageUnreadWatcher) {
        // Needs the page to exist and its panel to be built; the manager is reached through public
        // fields of the panel and its presenter.
        if (this.fragments.size() > position && ((TabFriendsFragment) this.fragments.get(position)).contactMainPanel != null) {
            ContactManager manager = ((TabFriendsFragment) this.fragments.get(position)).contactMainPanel.mPresenter.manager;
            manager.addUnreadWatcher(messageUnreadWatcher);
            // Pushes the current total at once instead of waiting for the next change.
            manager.updateUnreadTotal();
        } else {
            // Tries again every 500 ms, with no limit on the number of attempts, until the panel
            // exists.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    FriendsFragment.this.setUnreadListener(position, messageUnreadWatcher);
                }
            }, 500);
        }
    }

    private void setupTabIcons() {
        for (int i = 0; i < FriendsTitle.length; i++) {
            this.tablayout.getTabAt(i).setCustomView(getTabView(i));
        }
    }

    public View getTabView(final int position) {
        // The view is inflated with a null parent because the tab gives it its own layout
        // parameters.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_tablayout, null);
        final GradientTextView txt_title = (GradientTextView) view.findViewById(R.id.text);
        // Tab 0 keeps the layout's default look because it starts selected. The other tabs get a
        // black title 20 ms later and a hidden bar.
        if (position != 0) {
            txt_title.postDelayed(new Runnable() {
                public void run() {
                    txt_title.changeColor(ContextCompat.getColor(FriendsFragment.this.getContext(), R.color.black));
                }
            }, 20);
            view.findViewById(R.id.bottom).setVisibility(View.GONE);
        }
        txt_title.setText(FriendsTitle[position]);
        return view;
    }
}
