/*
 * Tests the login screen against the backend server's accounts. A normal account lands on
 * MainActivity with five tabs, and a later start logs in again from the saved login. Empty fields,
 * a wrong password and a banned account are refused in turn, and each refusal leaves nothing
 * saved. A role-3 account reaches UserManagerMainActivity. Accounts are told apart only by phone
 * number: 13800000001 maps to IM user 1001 with status 1, 13800000004 is refused, and 13800000003
 * gets status 3.
 */
package com.solvino.mf.account;

import android.support.v4.app.Fragment;

import com.solvino.mf.MainActivity;
import com.solvino.mf.R;
import com.solvino.mf.activity.LoginActivity;
import com.solvino.mf.fragment.CurrentFragment;
import com.solvino.mf.fragment.FriendsFragment;
import com.solvino.mf.fragment.MainFragment;
import com.solvino.mf.fragment.MessageFragment;
import com.solvino.mf.fragment.MyFragment;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.usermanager.UserManagerMainActivity;
import com.tencent.imsdk.IMState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Log in from the login screen a new install shows. */
public class LoginTest extends AccountTestBase {

    @Test
    public void loginOpensMainWithFiveTabsAndNextStartLogsIn() {
        // On a new install the launcher routes to the login screen, and that screen is the one
        // used here.
        LoginActivity login = next(launch(), LoginActivity.class);
        type(login, R.id.account, "13800000001");
        type(login, R.id.password, "123456");
        click(login, R.id.btn);
        waitClosed(login);
        // A successful login both logs in to IM and saves the status and the account in
        // Preferences.
        assertEquals("1001", IMState.loginUser());
        assertEquals(1, Preferences.getStatus());
        assertEquals("13800000001", Preferences.getUserAccount());

        final MainActivity main = next(login, MainActivity.class);
        // The tab labels must match in this exact order.
        assertEquals(Arrays.asList("信息", "好友", "邂逅", "动态", "我的"), texts(main.findViewById(R.id.custom_tab_container)));
        Set<Class<?>> shown = new HashSet<>();
        // Only fragments whose views exist count as shown; the set ignores order, so all five tab
        // classes must be present.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab.getView() != null) {
                shown.add(tab.getClass());
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(MessageFragment.class, FriendsFragment.class, MainFragment.class,
                CurrentFragment.class, MyFragment.class)), shown);
        // FragmentPagerAdapter tags its fragments "android:switcher:<container id>:<position>", so
        // position 4 is the fifth tab.
        final Fragment my = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_container + ":4");
        // The tab fills in after a request, so the test polls until the profile name for user 1001
        // appears.
        waitFor("my tab to load", new Callable<Boolean>() {
            public Boolean call() {
                return texts(my.getView()).contains("小美");
            }
        });

        // A new process: IM forgets the login, the saved one is used.
        IMState.reset();
        // With IM reset, only the saved login can explain IM user 1001 after this launch.
        next(launch(), MainActivity.class);
        assertEquals("1001", IMState.loginUser());
    }

    /**
     * Checks run in the screen's order: an empty account and an empty password are refused at
     * once, while the wrong password and the banned account 13800000004 are refused by the server.
     * The banned case also checks that the latest dialog is closed, the screen stays open, IM has
     * no user and the status is still 0.
     */
    @Test
    public void emptyFieldsWrongPasswordAndBannedAccountAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.account, "13800000001");
        click(login, R.id.btn);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.password, "wrong");
        click(login, R.id.btn);
        waitForToast("账号或密码错误");

        type(login, R.id.account, "13800000004");
        type(login, R.id.password, "123456");
        click(login, R.id.btn);
        waitForToast("因涉嫌违规，你已被停封账号，请联系客服");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertNull(IMState.loginUser());
        assertEquals(0, Preferences.getStatus());
    }

    /**
     * Status 3 routes to the console, which shows only two tabs.
     */
    @Test
    public void role3ReachesTheConsole() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.account, "13800000003");
        type(login, R.id.password, "123456");
        click(login, R.id.btn);
        waitClosed(login);
        UserManagerMainActivity console = next(login, UserManagerMainActivity.class);
        assertEquals(Arrays.asList("信息", "好友"), texts(console.findViewById(R.id.custom_tab_container)));
        assertEquals(3, Preferences.getStatus());
    }
}
