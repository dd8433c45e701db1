/*
 * Settings screen where the back icon closes the screen and the logout button signs out of the IM
 * SDK. Stored preferences are cleared and tracked activities finished only after the SDK reports
 * success.
 */
package com.solvino.mf.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solvino.mf.R;
import com.solvino.mf.base.ActivityStackManager;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.view.CustomTitleBar;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/***
 * 设置界面：退出登录，与红娘控制台的退出相同
 */
public class SettingActivity extends BaseActivity {

    CustomTitleBar titleBar;

    @Override
    public void initView() {
        super.initView();
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outActivity();
            }
        });
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout is asynchronous, so nothing changes locally until one of the callbacks
                // runs.
                TIMManager.getInstance().logout(new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        // On failure the user stays logged in locally and sees the error code.
                        Toask("登出失败:" + code);
                    }

                    @Override
                    public void onSuccess() {
                        Preferences.clear();
                        // This finishes only the activities registered with ActivityStackManager;
                        // any activity never added stays open.
                        ActivityStackManager.getInstance().finishAllActivity();
                    }
                });
            }
        });
    }

    /**
     * Starts this screen; it needs no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_setting;
    }
}
