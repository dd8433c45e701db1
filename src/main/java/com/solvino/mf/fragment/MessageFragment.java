/*
 * Hosts a tabbed message screen. initView builds one TabMessageFragment per entry of
 * Constant.MessageTitle, pages them through a ViewPager tied to a TabLayout, and gives each tab an
 * inflated custom view. The fragments list is the shared state: the IM SDK refresh callback and
 * setUnreadListener both reach each child's session manager through it. Tab selection listeners
 * show or hide each tab's bottom indicator and recolor its GradientTextView, and tab 0 starts in
 * the selected style.
 */
package com.solvino.mf.fragment;

import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;

import com.solvino.mf.R;
import com.solvino.mf.adapter.TabMessageAdapter;
import com.solvino.mf.base.BaseFragment;
import com.solvino.mf.constant.Constant;
import com.solvino.mf.view.GradientTextView;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.qcloud.uikit.business.session.model.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {


    private static final String TAG = "MessageFragment";
    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Child pages in tab order, where index i holds the fragment created with argument i; other
     * methods cast entries to TabMessageFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_message;
    }

    protected void BackPress(int backtype) {
    }

    public void initView(View view) {
        super.initView(view);
        // One page per title, so the fragment list, the adapter and the tab count all equal
        // MessageTitle.length.
        for (int i = 0; i < Constant.MessageTitle.length; i++) {
            this.fragments.add(TabMessageFragment.newInstance(i));
        }
        this.viewpager.setAdapter(new TabMessageAdapter(getChildFragmentManager(), this.fragments, Constant.MessageTitle));
        this.tablayout.setupWithViewPager(this.viewpager);
        // A limit equal to the page count keeps every child page retained once created, instead of
        // destroying pages far from the current one. The loops over fragments below depend on
        // this.
        this.viewpager.setOffscreenPageLimit(Constant.MessageTitle.length);
        this.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        // Installs a new user config on the SDK singleton. Its refresh listener fans each
        // conversation update out to every tab's session manager, so all tabs get the same list.
        TIMManager.getInstance().setUserConfig(new TIMUserConfig().setRefreshListener(new TIMRefreshListener() {
            public void onRefreshConversation(List<TIMConversation> conversations) {
                for (int j = 0; j < MessageFragment.this.fragments.size(); j++) {
                    ((TabMessageFragment) MessageFragment.this.fragments.get(j)).sessionPanel.mPresenter.mManager.onRefreshConversation(conversations);
                }
            }

            public void onRefresh() {
            }
        }));
        // Must run after setupWithViewPager, because getTabAt(i) only returns tabs that call has
        // created.
        setupTabIcons();
        this.tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                final GradientTextView textView = (GradientTextView) tab.getCustomView().findViewById(R.id.text);
                tab.getCustomView().findViewById(R.id.bottom).setVisibility(View.VISIBLE);
                // The gradient is applied 10 ms later through the tab layout's queue, after the
                // indicator visibility has changed, rather than inside the callback.
                MessageFragment.this.tablayout.postDelayed(new Runnable() {
                    public void run() {
                        textView.changeColor(ContextCompat.getColor(MessageFragment.this.getContext(), R.color.color_E62178), ContextCompat.getColor(MessageFragment.this.getContext(), R.color.color_FFB702));
                    }
                }, 10);
            }

            public void onTabUnselected(TabLayout.Tab tab) {
                final GradientTextView textView = (GradientTextView) tab.getCustomView().findViewById(R.id.text);
                tab.getCustomView().findViewById(R.id.bottom).setVisibility(View.GONE);
                MessageFragment.this.tablayout.postDelayed(new Runnable() {
                    public void run() {
                        textView.changeColor(ContextCompat.getColor(MessageFragment.this.getContext(), R.color.black));
                    }
                }, 10);
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Registers the watcher with the session manager of the tab at position. If the list does not
     * yet reach that index, the method re-posts itself every 500 ms with no limit. For example,
     * position 1 with an empty list keeps retrying until initView has added at least two
     * fragments.
     */
    public void setUnreadListener(final int position, final SessionManager.MessageUnreadWatcher messageUnreadWatcher) {
        if (this.fragments.size() > position) {
            ((TabMessageFragment) this.fragments.get(position)).sessionPanel.mPresenter.mManager.addUnreadWatcher(messageUnreadWatcher);
        } else {
            // Child fragments not created yet; retry shortly
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    MessageFragment.this.setUnreadListener(position, messageUnreadWatcher);
                }
            }, 500);
        }
    }

    private void setupTabIcons() {
        for (int i = 0; i < Constant.MessageTitle.length; i++) {
            this.tablayout.getTabAt(i).setCustomView(getTabView(i));
        }
    }

    /**
     * Inflates a tab view showing the title. Only position 0 keeps its bottom indicator and
     * default color, matching the first page being selected at start; other tabs hide the
     * indicator and turn black after 20 ms.
     */
    public View getTabView(final int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_tablayout, null);
        final GradientTextView txt_title = (GradientTextView) view.findViewById(R.id.text);
        if (position != 0) {
            txt_title.postDelayed(new Runnable() {
                public void run() {
                    txt_title.changeColor(ContextCompat.getColor(MessageFragment.this.getContext(), R.color.black));
                }
            }, 20);
            view.findViewById(R.id.bottom).setVisibility(View.GONE);
        }
        txt_title.setText(Constant.MessageTitle[position]);
        return view;
    }

    public void initData() {
        super.initData();
    }
}
