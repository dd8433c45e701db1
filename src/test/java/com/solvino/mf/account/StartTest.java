/*
 * Tests the launcher's routing from a login saved with saveLogin: with none it shows the login
 * screen, role 2 goes to MainActivity and role 3 to the console, each logged in to IM. With the
 * saved user sig blanked, IM stays logged out and the login screen is shown.
 */
package com.solvino.mf.account;

import com.solvino.mf.LoadingActivity;
import com.solvino.mf.MainActivity;
import com.solvino.mf.activity.LoginActivity;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.usermanager.UserManagerMainActivity;
import com.tencent.imsdk.IMState;
import com.tencent.qcloud.uikit.OkApplication;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The launcher routes by the saved login. */
public class StartTest extends AccountTestBase {

    @Test
    public void newInstallGoesToLoginScreen() {
        next(launch(), LoginActivity.class);
        assertNull(IMState.loginUser());
    }

    @Test
    public void savedLoginLogsInToImAndRoutesByRole() {
        saveLogin("1002", 2);
        next(launch(), MainActivity.class);
        assertEquals("1002", IMState.loginUser());
        // The launcher also copies the saved user id and role into OkApplication's static fields.
        assertEquals("1002", OkApplication.UserId);
        assertEquals(2, OkApplication.UserRole);

        saveLogin("1003", 3);
        // saveLogin replaces the previous saved login, so this launch routes by role 3.
        next(launch(), UserManagerMainActivity.class);
        assertEquals("1003", IMState.loginUser());
    }

    @Test
    public void failedImLoginGoesToLoginScreen() {
        saveLogin("1001", 1);
        Preferences.saveUserSig("");
        LoadingActivity loading = launch();
        next(loading, LoginActivity.class);
        assertNull(IMState.loginUser());
    }
}
