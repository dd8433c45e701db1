/*
 * Runs the top-level screen for this part: a two-tab CustomTabView above a NoScrollViewPager whose
 * pages are a UserManagerMessageFragment and a FriendsFragment. Tab selection and page selection
 * mirror each other: onTabSelected moves the pager, and the pager's onPageSelected moves the tab
 * highlight. A second back press within two seconds of the first finishes every activity through
 * ActivityStackManager and ends the process. showFragment is a separate show/hide path with its
 * own cached fragments and last position, apart from the pager.
 */
package com.solvino.mf.usermanager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.solvino.mf.R;
import com.solvino.mf.base.ActivityStackManager;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.fragment.CurrentFragment;
import com.solvino.mf.fragment.FragementAdapter;
import com.solvino.mf.fragment.FragmentFactory;
import com.solvino.mf.fragment.FriendsFragment;
import com.solvino.mf.fragment.MainFragment;
import com.solvino.mf.fragment.MessageFragment;
import com.solvino.mf.fragment.MyFragment;
import com.solvino.mf.view.CustomTabView;
import com.solvino.mf.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * app 主界面 最外层界面的控制
 * <p/>
 */
public class UserManagerMainActivity extends BaseActivity implements CustomTabView.OnTabCheckListener {

    /**
     * The generated ViewBinder assigns this field directly, so it cannot be private; initView
     * dereferences it, so binding must happen first.
     */
    @Bind(R.id.home_container)
    NoScrollViewPager home_container;
    private CustomTabView mCustomTabView;
    private UserManagerMessageFragment messageFragment;
    private FriendsFragment friendsFragment;
    private MainFragment mainFragment;
    private CurrentFragment currentFragment;
    private MyFragment myFragment;
    /**
     * Last position passed to showFragment; -1 means none, so the first call is never skipped
     * whatever position it gets.
     */
    private int pos = -1;
    /**
     * Static, so it is shared by every instance of this activity; the main thread sets it and the
     * Timer thread clears it.
     */
    private static boolean mBackKeyPressed;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UserManagerMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        mCustomTabView = (CustomTabView) findViewById(R.id.custom_tab_container);
        //添加 tab
        CustomTabView.Tab message = new CustomTabView.Tab().setText("信息").setColor(getResources().getColor(android.R.color.darker_gray)).setCheckedColor(ContextCompat.getColor(this, R.color.color_E62178), ContextCompat.getColor(this, R.color.color_FFB702)).
                setNormalIcon(R.mipmap.ms_def).setPressedIcon(R.mipmap.ms_ck);
        mCustomTabView.addTab(message);

        CustomTabView.Tab frenid = new CustomTabView.Tab().setText("好友").setColor(getResources().getColor(android.R.color.darker_gray)).setCheckedColor(ContextCompat.getColor(this, R.color.color_E62178), ContextCompat.getColor(this, R.color.color_FFB702)).
                setNormalIcon(R.mipmap.fd_def).setPressedIcon(R.mipmap.fd_ck);
        mCustomTabView.addTab(frenid);

        mCustomTabView.setOnTabCheckListener(this);
        // Both tabs are added before selecting index 0, so that index exists when it is selected.
        mCustomTabView.setCurrentItem(0);

        messageFragment = new UserManagerMessageFragment();
        friendsFragment = new FriendsFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(messageFragment);
        fragments.add(friendsFragment);
        // List order must match tab order (0 messages, 1 friends), because positions pass
        // unchanged between the tab view and the pager.
        home_container.setAdapter(new FragementAdapter(getSupportFragmentManager(), fragments));
        // With the limit equal to the page count (2), both pages stay created while the other one
        // is shown.
        home_container.setOffscreenPageLimit(fragments.size());
        home_container.setCurrentItem(0);
        home_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Brings the tab highlight in line whenever the page changes, including changes
                // made through setCurrentItem.
                mCustomTabView.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onTabSelected(View v, int position) {
        // A tab position is used directly as the page index.
        home_container.setCurrentItem(position);
    }

    /**
     * Returns early when pos equals the last one shown. Otherwise it hides every fragment created
     * so far and then shows the chosen one, or creates and adds it, all in one transaction.
     * Example: the first call with 2 finds mainFragment null, gets it from FragmentFactory and
     * adds it; a later call with 2 after 0 only shows it. A pos outside 0 to 4 still updates
     * this.pos and commits a transaction that only hides.
     */
    private void showFragment(int pos) {
        if (this.pos == pos) { //判断是否已经选择,如果相同则不进行切换
            return;
        }
        this.pos = pos;
        FragmentTransaction fragmentTran = getSupportFragmentManager().beginTransaction();
        // 隐藏全部fragment
        hideFragment(fragmentTran);
        switch (pos) {//根据当前选择进行fragment切换
            case 0:
                if (messageFragment == null) {
                    messageFragment = FragmentFactory.getInstance().getUserManagerMessageFragment();
                    // The tag is MessageFragment's class name, so a lookup by tag for this
                    // fragment must use that name.
                    fragmentTran.add(R.id.home_container, messageFragment, MessageFragment.class.getName());
                } else {
                    fragmentTran.show(messageFragment);
                }
                break;
            case 1:
                if (friendsFragment == null) {
                    friendsFragment = FragmentFactory.getInstance().getFriendsFragment();
                    fragmentTran.add(R.id.home_container, friendsFragment, FriendsFragment.class.getName());
                } else {
                    fragmentTran.show(friendsFragment);
                }
                break;
            case 2:
                if (mainFragment == null) {
                    mainFragment = FragmentFactory.getInstance().getMainFragment();
                    fragmentTran.add(R.id.home_container, mainFragment, MainFragment.class.getName());
                } else {
                    fragmentTran.show(mainFragment);
                }
                break;
            case 3:
                if (currentFragment == null) {
                    currentFragment = FragmentFactory.getInstance().getCurrentFragment();
                    fragmentTran.add(R.id.home_container, currentFragment, CurrentFragment.class.getName());
                } else {
                    fragmentTran.show(currentFragment);
                }
                break;
            case 4:
                if (myFragment == null) {
                    myFragment = FragmentFactory.getInstance().getMyFragment();
                    fragmentTran.add(R.id.home_container, myFragment, MyFragment.class.getName());
                } else {
                    fragmentTran.show(myFragment);
                }
                break;
        }
        fragmentTran.commit();
    }

    // 隐藏所有fragment
    private void hideFragment(FragmentTransaction fragmentTran) {
        if (messageFragment != null) {
            fragmentTran.hide(messageFragment);
        }
        if (friendsFragment != null) {
            fragmentTran.hide(friendsFragment);
        }
        if (mainFragment != null) {
            fragmentTran.hide(mainFragment);
        }
        if (currentFragment != null) {
            fragmentTran.hide(currentFragment);
        }
        if (myFragment != null) {
            fragmentTran.hide(myFragment);
        }
    }


    @Override
    public void onBackPressed() {

        // The first press only shows the hint and arms the flag. A press while the flag is still
        // true takes the exit branch.
        if (!mBackKeyPressed) {
            Toask("再按一次退出程序");
            mBackKeyPressed = true;
            // The reset runs on the Timer's own thread after 2000 ms, which then ends. Until then,
            // the flag stays true.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    mBackKeyPressed = false;
                    timer.cancel();
                }
            }, 2000);
        } else {//退出程序
            // All activities are finished before System.exit(0) ends the process.
            ActivityStackManager.getInstance().finishAllActivity();
            System.exit(0);
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_main;
    }
}
