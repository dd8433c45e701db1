/*
 * Tests the password-reset screen against the backend server: a full reset followed by a login
 * with the new password, and then the screen's refusals. The reset code is not made up by the
 * test. It is read back from the server with lastCode for the phone number, after the test has
 * waited for the server to record it.
 */
package com.solvino.mf.account;

import com.solvino.mf.MainActivity;
import com.solvino.mf.R;
import com.solvino.mf.activity.ForgetActivity;
import com.solvino.mf.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reset a forgotten password from the login screen, then log in with the new one. */
public class ForgetTest extends AccountTestBase {

    @Test
    public void resetPasswordThenLogIn() {
        // The login screen is built directly, so the test does not depend on the launcher or on
        // any saved login.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget);
        ForgetActivity forget = next(login, ForgetActivity.class);
        type(forget, R.id.tel, "13800000002");
        click(forget, R.id.yanz);
        // The code appears some time after the click, so the test polls until the server has one
        // for this number before typing it.
        waitFor("the code", new Callable<Boolean>() {
            public Boolean call() {
                return server.lastCode("13800000002") != null;
            }
        });
        type(forget, R.id.edit_yanz, server.lastCode("13800000002"));
        type(forget, R.id.psw, "654321");
        click(forget, R.id.btn);
        waitForToast("修改成功");
        // A successful reset closes only the reset screen, so the same login activity is used
        // below.
        assertTrue(forget.isFinishing());

        type(login, R.id.account, "13800000002");
        type(login, R.id.password, "654321");
        click(login, R.id.btn);
        waitClosed(login);
        // The intent for MainActivity is recorded on the login activity's shadow, which is where
        // the test reads it from.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Each click fixes one more field, so each toast shows the next check in order: phone format
     * (10 digits fails), code, password, then the server's verdict on code 000000. The first three
     * toasts appear at once; the last needs waitForToast.
     */
    @Test
    public void malformedPhoneEmptyFieldsAndWrongCodeAreRefused() {
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        type(forget, R.id.tel, "1380000000");
        click(forget, R.id.yanz);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        // The malformed number is refused before any request, so the server has no code for it.
        assertNull(server.lastCode("1380000000"));
        click(forget, R.id.btn);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.tel, "13800000001");
        click(forget, R.id.btn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.edit_yanz, "000000");
        click(forget, R.id.btn);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.psw, "654321");
        click(forget, R.id.btn);
        waitForToast("验证码错误");
        assertFalse(forget.isFinishing());
    }
}
