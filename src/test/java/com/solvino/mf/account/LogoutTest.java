/*
 * Tests both logout paths, each starting from a login saved with saveLogin so that the launcher
 * routes past the login screen. In the first, the last label on the My tab opens SettingActivity,
 * whose logout clears IM, the status and the user sig and closes both screens. In the second, the
 * console's title-bar button must also call System.exit(0). A SecurityManager catches that call
 * and turns it into an exception. In both cases a fresh launch must then show the login screen.
 */
package com.solvino.mf.account;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.solvino.mf.MainActivity;
import com.solvino.mf.R;
import com.solvino.mf.activity.LoginActivity;
import com.solvino.mf.activity.SettingActivity;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.usermanager.UserManagerMainActivity;
import com.solvino.mf.usermanager.UserManagerMessageFragment;
import com.tencent.imsdk.IMState;

import org.junit.Test;

import java.security.Permission;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Log out: 设置 on the My tab, and the role-3 console's title-bar button; the next start shows the login screen. */
public class LogoutTest extends AccountTestBase {

    @Test
    public void settingLogoutClearsTheLogin() {
        saveLogin("1001", 1);
        MainActivity main = next(launch(), MainActivity.class);
        Fragment my = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_container + ":4");
        final GridView labels = my.getView().findViewById(R.id.gridViewLabel);
        // The label grid fills in after a request; 9 items are expected, and the last one, at
        // position 8, opens the settings.
        waitFor("the label grid", new Callable<Boolean>() {
            public Boolean call() {
                return labels.getAdapter().getCount() == 9;
            }
        });
        // performItemClick passes the view (null here), the position and the item id to the grid's
        // item-click listener.
        labels.performItemClick(null, 8, 8);
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.logout);

        assertNull(IMState.loginUser());
        assertEquals(0, Preferences.getStatus());
        assertEquals("", Preferences.getUserSig());
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        // A fresh launch reaching LoginActivity shows that no saved login is left.
        next(launch(), LoginActivity.class);
    }

    @Test
    public void consoleLogoutClearsTheLoginAndEndsTheProcess() {
        saveLogin("1003", 3);
        UserManagerMainActivity console = next(launch(), UserManagerMainActivity.class);
        View logout = null;
        // Searches the console's message fragment for the title-bar view whose text is the logout
        // label; logout stays null if that fragment is missing.
        for (Fragment f : console.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserManagerMessageFragment) {
                logout = find(f.getView().findViewById(R.id.titleBar), "退出");
            }
        }
        final int[] exit = {-1};
        // checkPermission allows everything, so only exit is blocked. checkExit records the status
        // and throws, which keeps the JVM alive and carries the exception out of performClick.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit blocked");
            }
        });
        try {
            logout.performClick();
            // Reached only if the click returned without trying to exit.
            fail("the console did not end the process");
        } catch (SecurityException expected) {
        } finally {
            // The manager is removed in finally so later tests run without it.
            System.setSecurityManager(null);
        }
        // exit starts at -1, so 0 here shows that exit was called with status 0.
        assertEquals(0, exit[0]);
        assertNull(IMState.loginUser());
        assertEquals(0, Preferences.getStatus());
        assertTrue(console.isFinishing());
        next(launch(), LoginActivity.class);
    }
}
