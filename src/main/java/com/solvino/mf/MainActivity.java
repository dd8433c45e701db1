/*
 * Home screen with five tabs, each backed by a fragment in a pager, with the tab bar and the pager
 * kept on the same index in both directions. Both start at index 2. Unread counts from the message
 * and friends fragments update the badges on tabs 0 and 1, and an EventBus MessageEvent with code
 * 5031 decrements the friends badge. Pressing Back twice within two seconds finishes every
 * activity and exits the process.
 */
package com.solvino.mf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.solvino.mf.base.ActivityStackManager;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.fragment.CurrentFragment;
import com.solvino.mf.fragment.FragementAdapter;
import com.solvino.mf.fragment.FragmentFactory;
import com.solvino.mf.fragment.FriendsFragment;
import com.solvino.mf.fragment.MainFragment;
import com.solvino.mf.fragment.MessageFragment;
import com.solvino.mf.fragment.MyFragment;
import com.solvino.mf.fragment.TabFriendsFragment;
import com.solvino.mf.model.MessageEvent;
import com.solvino.mf.view.CustomTabView;
import com.solvino.mf.view.NoScrollViewPager;
import com.tencent.qcloud.uikit.business.contact.model.ContactManager;
import com.tencent.qcloud.uikit.business.session.model.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements CustomTabView.OnTabCheckListener {

    /**
     * The five fragments are created in initView; showFragment and hideFragment also check them
     * for null.
     */
    private CurrentFragment currentFragment;
    private FriendsFragment friendsFragment;
    private MainFragment mainFragment;
    private MessageFragment messageFragment;
    private MyFragment myFragment;
    /**
     * Index last passed to showFragment; -1 means none yet, so the first call for any index 0–4
     * goes ahead.
     */
    private int pos = -1;
    private CustomTabView mCustomTabView;

    /**
     * Filled by MainActivity$$ViewBinder, which requires this view to exist in the layout.
     */
    @Bind(R.id.home_container)
    NoScrollViewPager home_container;



    @Override
    protected int provideContentViewId() {
        return R.layout.activity_main;
    }

    /**
     * Starts this screen with a plain intent that has no flags or extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Registering here lets Event receive MessageEvent posts on the main thread.
        EventBus.getDefault().register(this);
        mCustomTabView = (CustomTabView) findViewById(R.id.custom_tab_container);
        // Tabs are added in the order 信息, 好友, 邂逅, 动态, 我的. This must match the fragment list below
        // because tab positions and pager pages share the same index.
        CustomTabView.Tab tab1 = new CustomTabView.Tab().setText("信息")
                .setColor(getResources().getColor(android.R.color.darker_gray))
                .setCheckedColor(ContextCompat.getColor(this, R.color.color_E62178),
                        ContextCompat.getColor(this, R.color.color_FFB702))
                .setNormalIcon(R.mipmap.ms_def).setPressedIcon
                        (R.mipmap.ms_ck);

        mCustomTabView.addTab(tab1);

        CustomTabView.Tab tab2 = new CustomTabView.Tab().setText("好友")
                .setColor(getResources().getColor(android.R.color.darker_gray))
                .setCheckedColor(ContextCompat.getColor(this, R.color.color_E62178),
                        ContextCompat.getColor(this, R.color.color_FFB702))
                .setNormalIcon(R.mipmap.fd_def).setPressedIcon
                        (R.mipmap.fd_ck);
        mCustomTabView.addTab(tab2);

        CustomTabView.Tab tab3 = new CustomTabView.Tab().setText("邂逅")
                .setColor(getResources().getColor(android.R.color.darker_gray))
                .setCheckedColor(ContextCompat.getColor(this, R.color.color_E62178),
                        ContextCompat.getColor(this, R.color.color_FFB702))
                .setNormalIcon(R.mipmap.main).setPressedIcon
                        (R.mipmap.main);

        mCustomTabView.addTab(tab3);
        CustomTabView.Tab tab4 = new CustomTabView.Tab().setText("动态")
                .setColor(getResources().getColor(android.R.color.darker_gray))
                .setCheckedColor(ContextCompat.getColor(this, R.color.color_E62178),
                        ContextCompat.getColor(this, R.color.color_FFB702))
                .setNormalIcon(R.mipmap.cu_def).setPressedIcon
                        (R.mipmap.cu_ck);

        mCustomTabView.addTab(tab4);
        CustomTabView.Tab tab5 = new CustomTabView.Tab().setText("我的")
                .setColor(getResources().getColor(android.R.color.darker_gray))
                .setCheckedColor(ContextCompat.getColor(this, R.color.color_E62178),
                        ContextCompat.getColor(this, R.color.color_FFB702))
                .setNormalIcon(R.mipmap.my_def).setPressedIcon
                        (R.mipmap.my_ck);

        mCustomTabView.addTab(tab5);
        mCustomTabView.setOnTabCheckListener(this);
        mCustomTabView.setCurrentItem(2);
        messageFragment = new MessageFragment();
        friendsFragment = new FriendsFragment();
        mainFragment = new MainFragment();
        currentFragment = new CurrentFragment();
        myFragment =new MyFragment();
        // The order must match the tabs above: 0 messages, 1 friends, 2 main, 3 current, 4 my.
        List<Fragment> list = new ArrayList<>();
        list.add(messageFragment);
        list.add(friendsFragment);
        list.add(mainFragment);
        list.add(currentFragment);
        list.add(myFragment);
        home_container.setAdapter(new FragementAdapter(getSupportFragmentManager(), list));
        // With the limit equal to the page count (5), the pager keeps all five fragments alive
        // once created instead of destroying those far from the current page.
        home_container.setOffscreenPageLimit(list.size());
        home_container.setCurrentItem(2);
        // Page changes push the index back to the tab bar, and onTabSelected pushes tab clicks to
        // the pager, so each side follows the other.
        home_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCustomTabView.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Both watchers are registered with 0 as the first argument. The badge each one updates is
        // fixed in its callback: tab 0 for messages and tab 1 for friends.
        messageFragment.setUnreadListener(0,new SessionManager.MessageUnreadWatcher() {
            @Override
            public void updateUnread(int count) {
                mCustomTabView.updateMsg(0,count);
            }
        });
        friendsFragment.setUnreadListener(0, new SessionManager.MessageUnreadWatcher() {
            @Override
            public void updateUnread(int count) {
                mCustomTabView.updateMsg(1, count);
            }
        });
    }
    /**
     * Only code 5031 is handled. It lowers the unread count held by the contact manager of the
     * first child of friendsFragment, stopping at zero (3 becomes 2, 0 stays 0), then shows the
     * result on tab 1. The cast requires that child to be a TabFriendsFragment whose panel and
     * presenter are already set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        if (messageEvent.getCode() == 5031) {
            ContactManager contactManager = ((TabFriendsFragment)friendsFragment.fragments.get(0)).contactMainPanel.mPresenter.manager;
            if (contactManager.unReadNum > 0){
                contactManager.unReadNum--;
            }
            mCustomTabView.updateMsg(1, contactManager.unReadNum);
        }
    }
    /**
     * CustomTabView calls this when a tab is checked; the tab position is used directly as the
     * pager page.
     */
    @Override
    public void onTabSelected(View view, int position) {
        home_container.setCurrentItem(position);
    }


    /**
     * Shows the fragment at position 0–4 in home_container within one transaction. All existing
     * fragments are hidden first, then the chosen one is shown, or, if its field is null, created
     * from FragmentFactory and added under its class name tag. Passing the current position again
     * returns early. A value outside 0–4 still updates pos and commits a transaction that only
     * hides.
     */
    private void showFragment(int position) {
        if (this.pos == position) {
            return;
        }
        this.pos = position;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragment(ft);
        switch (position) {
            case 0:
                if (messageFragment == null) {
                    messageFragment = FragmentFactory.getInstance().getMessageFragment();
                    ft.add(R.id.home_container, messageFragment, MessageFragment.class.getName());
                } else {
                    ft.show(messageFragment);
                }
                break;
            case 1:
                if (friendsFragment == null) {
                    friendsFragment = FragmentFactory.getInstance().getFriendsFragment();
                    ft.add(R.id.home_container, friendsFragment, FriendsFragment.class.getName());
                } else {
                    ft.show(friendsFragment);
                }
                break;
            case 2:
                if (mainFragment == null) {
                    mainFragment = FragmentFactory.getInstance().getMainFragment();
                    ft.add(R.id.home_container, mainFragment, MainFragment.class.getName());
                } else {
                    ft.show(mainFragment);
                }
                break;
            case 3:
                if (currentFragment == null) {
                    currentFragment = FragmentFactory.getInstance().getCurrentFragment();
                    ft.add(R.id.home_container, currentFragment, CurrentFragment.class.getName());
                } else {
                    ft.show(currentFragment);
                }
                break;
            case 4:
                if (myFragment == null) {
                    myFragment = FragmentFactory.getInstance().getMyFragment();
                    ft.add(R.id.home_container, myFragment, MyFragment.class.getName());
                } else {
                    ft.show(myFragment);
                }
                break;
        }
        ft.commit();

    }

    /**
     * Every non-null fragment gets a hide, including the one about to be shown. The show queued
     * after it in the same transaction runs later, so that fragment ends up visible.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
        if (friendsFragment != null) {
            transaction.hide(friendsFragment);
        }
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    /**
     * 连点两次退出应用程序并退出整个应用程序进程
     */
    private static boolean mBackKeyPressed = false;//记录是否有首次按键

    /**
     * The first press shows a toast, sets the static flag and schedules a Timer task to clear it
     * after 2000 ms. A second press while the flag is set finishes every activity in
     * ActivityStackManager and then ends the process. The flag is static, so it outlives this
     * activity instance, and it is cleared on the Timer's own thread.
     */
    @Override
    public void onBackPressed() {
        if (!mBackKeyPressed) {
            Toask("再按一次退出程序");
            mBackKeyPressed = true;
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    mBackKeyPressed = false;
                }
            }, 2000);//2秒内按下返回键，则退出程序
        } else {
            ActivityStackManager.getInstance().finishAllActivity();
            System.exit(0);

        }
    }
}
