/*
 * Builds the message screen: a title bar whose right action logs out of the Tencent IM SDK, over a
 * TabLayout and ViewPager with one TabMessageFragment per entry of Constant.MessageTitle2. A
 * TIMUserConfig refresh listener receives each refreshed conversation list from the SDK and passes
 * it to every page's conversation manager. Tabs use custom views. Selecting a tab shows its bottom
 * indicator and gradient text, deselecting hides the indicator and turns the text black, and the
 * first tab starts in the selected look.
 */
package com.solvino.mf.usermanager;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;

import com.solvino.mf.R;
import com.solvino.mf.adapter.TabMessageAdapter;
import com.solvino.mf.base.ActivityStackManager;
import com.solvino.mf.base.BaseFragment;
import com.solvino.mf.constant.Constant;
import com.solvino.mf.fragment.TabMessageFragment;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.view.CustomTitleBar;
import com.solvino.mf.view.GradientTextView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserManagerMessageFragment extends BaseFragment {

    private static final String TAG = "MessageFragment";
    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.titleBar)
    CustomTitleBar titleBar;
    /**
     * Pages in MessageTitle2 order; initView fills the list and the refresh listener casts each
     * entry to TabMessageFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public UserManagerMessageFragment() {
        // Required empty public constructor
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        titleBar.showRight();
        titleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On success, stored preferences are cleared, every activity is finished and the
                // process exits. On failure only the error code is shown and nothing is cleared.
                TIMManager.getInstance().logout(new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {

                        Toask("登出失败:" + code);
                    }

                    @Override
                    public void onSuccess() {
                        Preferences.clear();
                        ActivityStackManager.getInstance().finishAllActivity();
                        System.exit(0);
                    }
                });
            }
        });
        for (int i = 0; i < Constant.MessageTitle2.length; i++) {
            // Each page is created with the index of its title in Constant.MessageTitle, not its
            // position in MessageTitle2. For example, if MessageTitle2[0] equals MessageTitle[3],
            // the first page gets 3. A title absent from MessageTitle gives -1.
            fragments.add(TabMessageFragment.newInstance(Arrays.asList(Constant.MessageTitle).indexOf(Constant.MessageTitle2[i])));
        }
        viewpager.setAdapter(new TabMessageAdapter(getChildFragmentManager(), fragments, Constant.MessageTitle2));
        // setupWithViewPager creates the tabs from the adapter, and setupTabIcons later needs them
        // to exist for getTabAt(i).
        tablayout.setupWithViewPager(viewpager);
        // Keeping every page within the offscreen limit keeps each TabMessageFragment created
        // while another tab is shown.
        viewpager.setOffscreenPageLimit(Constant.MessageTitle2.length);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //会话刷新监测
        TIMUserConfig userConfig = new TIMUserConfig().setRefreshListener(new TIMRefreshListener() {
            @Override
            public void onRefreshConversation(List<TIMConversation> conversations) {
                for (int i = 0; i < fragments.size(); i++) {
                    TabMessageFragment tabMessageFragment = (TabMessageFragment) fragments.get(i);
                    // Reaches directly into each page's sessionPanel, presenter and manager, so
                    // these must already exist when the SDK calls back.
                    tabMessageFragment.sessionPanel.mPresenter.mManager.onRefreshConversation(conversations);
                }
            }

            @Override
            public void onRefresh() {

            }
        });
        // Hands the config to the SDK so its conversation refreshes reach the listener above.
        TIMManager.getInstance().setUserConfig(userConfig);

        // Custom views are set before the selection listener is added, because the listener reads
        // tab.getCustomView() and would otherwise get null.
        setupTabIcons();
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                final GradientTextView textView = (GradientTextView) tab.getCustomView().findViewById(R.id.text);
                View bottom = tab.getCustomView().findViewById(R.id.bottom);
                bottom.setVisibility(View.VISIBLE);
                // The indicator changes at once, while the text colour changes in a runnable
                // posted 10 ms later.
                tablayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        textView.changeColor(ContextCompat.getColor(getContext(), R.color.color_E62178), ContextCompat.getColor(getContext(), R.color.color_FFB702));
                    }
                }, 10);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                final GradientTextView textView = (GradientTextView) tab.getCustomView().findViewById(R.id.text);
                View bottom = tab.getCustomView().findViewById(R.id.bottom);
                bottom.setVisibility(View.GONE);
                tablayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        textView.changeColor(ContextCompat.getColor(getContext(), R.color.black));
                    }
                }, 10);
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Gives each of the MessageTitle2.length tabs its custom view; the tab count is expected to
     * equal that length.
     */
    private void setupTabIcons() {
        for (int i = 0; i < Constant.MessageTitle2.length; i++) {
            tablayout.getTabAt(i).setCustomView(getTabView(i));
        }
    }

    /**
     * Position 0 keeps the layout's default text and a visible bottom indicator. Every other
     * position hides the indicator and turns the text black 20 ms later, matching the unselected
     * look set by the tab listener.
     */
    public View getTabView(int position) {
        // With a null parent, the inflated root's layout parameters are not applied when the view
        // is created.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.custom_tablayout, null);
        final GradientTextView txt_title = (GradientTextView) v.findViewById(R.id.text);
        if (position != 0) {
            txt_title.postDelayed(new Runnable() {
                @Override
                public void run() {
                    txt_title.changeColor(ContextCompat.getColor(getContext(), R.color.black));
                }
            }, 20);
            View bottom = v.findViewById(R.id.bottom);
            bottom.setVisibility(View.GONE);
        }
        txt_title.setText(Constant.MessageTitle2[position]);
        return v;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void BackPress(int requestCode) {

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_message;
    }

}
