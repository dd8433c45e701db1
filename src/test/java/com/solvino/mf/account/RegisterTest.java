/*
 * Tests registration, reached through the login screen's link. A full sign-up is confirmed by
 * logging in to the backend directly and reading the stored profile. The code button must count
 * down while disabled and recover after the countdown ends. A second test walks the screen's input
 * checks in order, then the server's refusal of a wrong code and the help and back links.
 */
package com.solvino.mf.account;

import android.os.Looper;
import android.widget.Button;

import com.solvino.mf.R;
import com.solvino.mf.activity.HelpActivity;
import com.solvino.mf.activity.LoginActivity;
import com.solvino.mf.activity.RegisterActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register from the login screen's link. */
public class RegisterTest extends AccountTestBase {

    @Test
    public void registerAsParentAndWoman() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // bom_click on the login screen opens the register screen.
        click(login, R.id.bom_click);
        RegisterActivity register = next(login, RegisterActivity.class);
        // The p2 and s2 choices are verified after sign-up through the stored fields isbenren "0"
        // and sex 女.
        click(register, R.id.p2);
        click(register, R.id.s2);
        type(register, R.id.tel, "13900000001");
        click(register, R.id.yanz);
        final Button yanz = register.findViewById(R.id.yanz);
        // The button's label changes to the countdown text some time after the click; until the
        // countdown ends the button must stay disabled.
        waitFor("the countdown", new Callable<Boolean>() {
            public Boolean call() {
                return yanz.getText().toString().endsWith("s后重新获取");
            }
        });
        assertFalse(yanz.isEnabled());
        type(register, R.id.edit_yanz, server.lastCode("13900000001"));
        type(register, R.id.psw, "abc123");
        type(register, R.id.psw_sure, "abc123");
        click(register, R.id.btn);
        waitForToast("注册成功");
        assertTrue(register.isFinishing());

        // Logging in directly to the backend shows the account exists with this password and
        // status 1; the returned userId then fetches the stored profile.
        JSONObject data = new JSONObject(call("/user/basic/login", "{\"phone\":\"13900000001\",\"password\":\"abc123\"}")).getJSONObject("data");
        assertEquals(1, data.getInt("status"));
        JSONObject me = new JSONObject(call("/manage/user/findOne?userId=" + data.getString("userId"), null)).getJSONObject("data");
        assertEquals("0", me.getJSONObject("basic").getString("isbenren"));
        assertEquals("女", me.getJSONObject("personnal").getString("sex"));

        // Looper time is virtual, so 61 s passes at once and runs the countdown past its end
        // without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", yanz.getText().toString());
        assertTrue(yanz.isEnabled());
    }

    /**
     * Empty phone, code and password, and a mismatched confirmation (abc123 against abc124), are
     * each refused at once before any request. Only the final attempt reaches the server, which
     * refuses code 000000.
     */
    @Test
    public void inputChecksServerRefusalAndHelpLink() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register, R.id.yanz);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        click(register, R.id.btn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(register, R.id.tel, "13800000001");
        click(register, R.id.btn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edit_yanz, "000000");
        click(register, R.id.btn);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.psw, "abc123");
        type(register, R.id.psw_sure, "abc124");
        click(register, R.id.btn);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        type(register, R.id.psw_sure, "abc123");
        click(register, R.id.btn);
        waitForToast("验证码错误");
        assertFalse(register.isFinishing());

        // link opens HelpActivity, while bom_click on the register screen closes it.
        click(register, R.id.link);
        next(register, HelpActivity.class);
        click(register, R.id.bom_click);
        assertTrue(register.isFinishing());
    }
}
