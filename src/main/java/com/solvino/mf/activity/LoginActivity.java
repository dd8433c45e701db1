/*
 * Handles phone and password sign-in in two stages: the form posts the credentials to the account
 * server, and only for a returned status of 1, 2 or 3 does it save the profile and log in to the
 * Tencent IM SDK with the returned signature. After the IM login it loads the friend list and
 * opens the home screen chosen by status. On submit the button is disabled and a progress dialog
 * shown; every failure branch turns the button back on and closes the dialog.
 */
package com.solvino.mf.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.solvino.mf.MainActivity;
import com.solvino.mf.R;
import com.solvino.mf.base.ActivityStackManager;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.interfaces.NetCallBack;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.usermanager.UserManagerMainActivity;
import com.solvino.mf.utils.HttpUtil;
import com.solvino.mf.utils.Utils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.log.QLog;
import com.tencent.qcloud.uikit.OkApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "LoginActivity";
    @Bind(R.id.account)
    EditText account;
    @Bind(R.id.password)
    EditText password;
    @Bind(R.id.btn)
    Button btn;
    @Bind(R.id.bom_click)
    LinearLayout bom_click;
    @Bind(R.id.forget)
    TextView forget;


    /**
     * Closes every activity tracked by ActivityStackManager first, so the login screen starts
     * alone; FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context.
     */
    public static void start(Context context) {
        ActivityStackManager.getInstance().finishAllActivity();
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void init() {
        super.init();
    }

    @Override
    public void initView() {
        // This activity is the shared click listener for the register row, login button and
        // forgot-password text, and onClick tells them apart by view id.
        super.initView();
        bom_click.setOnClickListener(this);
        btn.setOnClickListener(this);
        forget.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        id.add(userId_1);
        id.add(userId_2);
        id.add(userId_3);
        id.add(userId_4);
        id.add(userId_5);
        id.add(userId_6);
        sig.add(userSig_1);
        sig.add(userSig_2);
        sig.add(userSig_3);
        sig.add(userSig_4);
        sig.add(userSig_5);
        sig.add(userSig_6);
        // Prefills the form with the account and password saved by the last login that reached
        // status 1 to 3, so a returning user can submit at once.
        account.setText(Preferences.getUserAccount());
        password.setText(Preferences.getUserPsw());
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_login;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bom_click:
                RegisterActivity.start(this);
                break;
            case R.id.forget:
                ForgetActivity.start(this);
                break;
            case R.id.btn:
                if (check()) {
                    // Disabling the button before the request blocks a second submit while one is
                    // in flight; each response path of login and loginTIM turns it back on.
                    btn.setClickable(false);
                    showDialog();
                    login();
                }
                break;
            default:
                break;
        }
    }

    private void login() {
        try {
            // Sends the form as a JSON object with phone and password keys, passed through
            // Utils.string2Unicode, and decides the next step from the reply's code and
            // data.status.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", account.getText().toString());
            jsonObject.put("password", password.getText().toString());
            String data = Utils.string2Unicode(jsonObject.toString());
            HttpUtil.getAsyncPostBodyJsonHeadersToken("http://203.0.113.10:8888/user/basic/login", data, new NetCallBack() {
                @Override
                public void onSucceed(String result) {
                    // Re-enabled as soon as any reply arrives and before parsing, so the button is
                    // usable again while the IM login below is still running.
                    btn.setClickable(true);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Success is the string "0" in code; any other code shows the server's msg
                        // and stops here.
                        if (jsonObject.getString("code").equals("0")) {
                            int status = jsonObject.getJSONObject("data").getInt("status");
                            // Status 1, 2 and 3 continue the login and keep the dialog open for
                            // the IM callbacks, -1 shows the account-suspended notice, and any
                            // other value only closes the dialog.
                            switch (status) {
                                case 1:
                                case 2:
                                case 3:
                                    Preferences.saveUserAccount(jsonObject.getJSONObject("data").getString("phone"));
                                    Preferences.savePsw(password.getText().toString());
                                    Preferences.saveUserSig(jsonObject.getJSONObject("data").getString("sig"));
                                    // The token and the uid are both stored as the returned
                                    // userId, and the same value fills both OkApplication statics,
                                    // so later requests and the IM login share one identifier.
                                    Preferences.saveToken(jsonObject.getJSONObject("data").getString("userId"));
                                    Preferences.saveUid(jsonObject.getJSONObject("data").getString("userId"));
                                    Preferences.saveStatus(status);
                                    OkApplication.Token = jsonObject.getJSONObject("data").getString("userId");
                                    OkApplication.UserId = jsonObject.getJSONObject("data").getString("userId");
                                    // Reads the uid and signature back from Preferences, so it
                                    // relies on the saves just above.
                                    loginTIM(Preferences.getUid(), Preferences.getUserSig(), status);
                                    break;
                                case -1:
                                    Toask("因涉嫌违规，你已被停封账号，请联系客服");
                                    closeDialog();
                                    break;
                                default:
                                    closeDialog();
                                    break;
                            }
                        } else {
                            Toask(jsonObject.getString("msg"));
                            closeDialog();
                        }
                    } catch (Exception e) {
                        Log.e("TAG onFailure", e.toString());
                        closeDialog();
                    }
                }

                @Override
                public void onFailure(String error) {
                    Log.e("TAG onFailure", error);
                    btn.setClickable(true);
                    closeDialog();
                }
            });
        } catch (Exception e) {
            btn.setClickable(true);
            closeDialog();
        }
    }


    /**
     * Checks the account before the password, so with both empty only the account prompt appears;
     * whitespace-only input counts as filled and passes.
     */
    private boolean check() {
        if (account.getText().toString().equals("")) {
            Toask("请输入账号");
            return false;
        }
        if (password.getText().toString().equals("")) {
            Toask("请输入密码");
            return false;
        }
        return true;
    }

    /**
     * Logs in to the IM SDK with the uid as identifier and the server-issued signature; status is
     * carried through so the next screen can be chosen after the friend list loads.
     */
    private void loginTIM(final String identify, final String userSig, final int status) {
        TIMManager.getInstance().login(
                identify, //用户帐号
                userSig, //用户签名
                new TIMCallBack() {//回调接口
                    @Override
                    public void onError(int code, String desc) {
                        //错误码code和错误描述desc，可用于定位请求失败原因
                        btn.setClickable(true);
                        Toask("登录失败：" + code);
                        closeDialog();
                        QLog.i(TAG, "imLogin onError=" + code + ":" + desc);
                    }

                    @Override
                    public void onSuccess() {
                        // Records the identifier on the application once IM login succeeds; the
                        // friend-list and profile requests that follow are started together, and
                        // nothing here orders their callbacks.
                        OkApplication.getInstance().setIdentify(identify);
                        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMFriend>>() {
                            @Override
                            public void onError(int code, String desc) {
                                closeDialog();
                                btn.setClickable(true);
                            }

                            @Override
                            public void onSuccess(List<TIMFriend> timFriends) {
                                btn.setClickable(true);
                                OkApplication.UpdateImagesUrl = "http://203.0.113.10:8888/file/uploadImgs";
                                OkApplication.CreateQun = "http://203.0.113.10:8888/User/Qun/createQun";
                                OkApplication.UserRole = status;
                                // An empty friend list leaves the application's global friends as
                                // they were instead of overwriting them.
                                if (timFriends.size() != 0) {
                                    OkApplication.getInstance().setGlobalFriends(timFriends);
                                }

                                // Only statuses 1, 2 and 3 reach this point: 3 opens the
                                // user-manager home, and 1 or 2 open MainActivity.
                                if (status == 3) {
                                    UserManagerMainActivity.start(LoginActivity.this);
                                } else {
                                    MainActivity.start(LoginActivity.this);
                                }
                                Preferences.saveUserSig(userSig);
                                outActivity();
                            }
                        });
                        // Sets the IM profile so friend requests need confirmation; the result is
                        // only logged and does not affect navigation.
                        Map<String, Object> params = new HashMap<>();
                        params.put("Tag_Profile_IM_AllowType", "AllowType_Type_NeedConfirm");
                        TIMFriendshipManager.getInstance().modifySelfProfile(params, new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                Log.e("验证方式", "setAllowType failed: " + code + " " + desc);
                            }

                            @Override
                            public void onSuccess() {
                                Log.e("验证方式", "setAllowType succ");
                            }
                        });
                        QLog.i(TAG, "imLogin success");
                    }
                }
        );
    }

    String userId_1 = "test_01";
    String userSig_1 = "YOUR_USER_SIG_1";

    String userId_2 = "test_02";
    String userSig_2 = "YOUR_USER_SIG_2";

    String userId_3 = "test_03";
    String userSig_3 = "YOUR_USER_SIG_3";

    String userId_4 = "test_04";
    String userSig_4 = "YOUR_USER_SIG_4";

    String userId_5 = "test_05";
    String userSig_5 = "YOUR_USER_SIG_5";

    String userId_6 = "10000000006";
    String userSig_6 = "YOUR_USER_SIG_6";


    List<String> id = new ArrayList<>();
    List<String> sig = new ArrayList<>();

}
