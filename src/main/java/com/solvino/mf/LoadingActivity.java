/*
 * Decides where to go at startup from the user status stored in Preferences: status 0 goes
 * straight to LoginActivity, and any other value shows a loading dialog and logs back into Tencent
 * IM with the stored uid and signature. A successful IM login requests the friend list, and only
 * once that succeeds are the OkApplication static fields filled and the user sent to the home
 * screen for their role. An error from either IM call closes the dialog and falls back to
 * LoginActivity. The activity finishes on every one of these outcomes. A separate GET request is
 * fired first, and its response or error is only logged.
 */
package com.solvino.mf;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.android.tu.loadingdialog.LoadingDailog;
import com.solvino.mf.activity.LoginActivity;
import com.solvino.mf.interfaces.NetCallBack;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.usermanager.UserManagerMainActivity;
import com.solvino.mf.utils.HttpUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.qcloud.uikit.OkApplication;

import java.util.HashMap;
import java.util.List;

public class LoadingActivity extends AppCompatActivity {
    /**
     * Created on the first showDialog call and reused after that; closeDialog treats null as
     * nothing to dismiss.
     */
    private LoadingDailog dialog;
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = "http://203.0.113.1:8888/manage/guanggao/findOne?id=3";
        // Asynchronous and not awaited, so the status check below runs at once whatever this
        // request returns.
        HttpUtil.getAsyncGET(url, new NetCallBack() {
            @Override
            public void onSucceed(String responseInfo) {
                Log.e("test",responseInfo);
            }

            @Override
            public void onFailure(String error) {
                Log.e("test",error);

            }
        });
        //判断用户状态
        if(Preferences.getStatus()==0){
            // Finishing removes this screen from the back stack, so Back on the login screen does
            // not return here.
            LoginActivity.start(LoadingActivity.this);
            finish();
        }else{
            showDialog();
            // The IM login starts 300 ms after the dialog is shown, using the uid, signature and
            // status read from Preferences at that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                //如果存在直接重新登陆腾讯IM
                loginTIM(Preferences.getUid(), Preferences.getUserSig(), Preferences.getStatus());
                }
            },300);
        }


    }

    /**
     * status is the stored role and is used only after the friend list arrives: 3 opens
     * UserManagerMainActivity and any other value opens MainActivity. sig is written back to
     * Preferences only on that full success path.
     */
    private void loginTIM(final String account, final String sig, final int status) {


        TIMManager.getInstance().login(account, sig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                closeDialog();
                LoginActivity.start(LoadingActivity.this);
                finish();
            }

            @Override
            public void onSuccess() {
                OkApplication.getInstance().setIdentify(account);
                //获取好友列表数据
                TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMFriend>>() {
                    @Override
                    public void onError(int code, String desc) {
                        closeDialog();
                        LoginActivity.start(LoadingActivity.this);
                        finish();
                    }

                    @Override
                    public void onSuccess(List<TIMFriend> friends) {
                        // These statics are set only after both the IM login and the friend list
                        // succeed, so a failure in either leaves them as they were.
                        OkApplication.UpdateImagesUrl = "http://203.0.113.1:8888/file/uploadImgs";
                        OkApplication.CreateQun = "http://203.0.113.1:8888/User/Qun/createQun";
                        OkApplication.UserRole = status;
                        OkApplication.UserId = Preferences.getUid();
                        OkApplication.Token = Preferences.getToken();
                        // An empty list leaves any friends already stored on the application
                        // untouched.
                        if (friends.size() != 0) {
                            OkApplication.getInstance().setGlobalFriends(friends);
                        }

                        //登陆成功 根据用户角色跳到不同的首页
                        if (status == 3) {
                            UserManagerMainActivity.start(LoadingActivity.this);
                        } else {
                            MainActivity.start(LoadingActivity.this);
                        }
                        Preferences.saveUserSig(sig);
                        closeDialog();
                        finish();

                    }
                });

                //加好友需要验证
                HashMap<String, Object> profileMap = new HashMap<>();
                // Sent right after login succeeds, alongside the friend list request; its result
                // is only logged, so a failure here does not stop navigation.
                profileMap.put("Tag_Profile_IM_AllowType", "AllowType_Type_NeedConfirm");
                TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e("验证方式", "setAllowType failed: " + code + " " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        Log.e("验证方式", "setAllowType succ");
                        // 修改个人资料成功
                    }
                });

            }
        });
    }
    /**
     * The dialog can be dismissed with Back or by touching outside it, which hides it without
     * stopping the login in progress.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = new LoadingDailog.Builder(this)
                    .setMessage("加载中...")
                    .setCancelable(true)
                    .setCancelOutside(true)
                    .create();
        }

        dialog.show();
    }

    public void closeDialog() {
        // Both error paths and the success path end here, so the isShowing check makes it harmless
        // to call when the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
