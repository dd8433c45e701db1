/*
 * Registration screen that collects a phone number, a code, a password with its confirmation and
 * two two-way choices, then posts them to the server. The yanz button asks the server to send a
 * message to the entered phone and, on success, runs a 60-second countdown on itself. The btn
 * button validates the form through check and posts a JSON body. The p1/p2 and s1/s2 pairs work as
 * toggles, and the current choice is kept in p and s and sent with the form. The dialog, toast and
 * outActivity helpers are inherited.
 */
package com.solvino.mf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.solvino.mf.R;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.interfaces.NetCallBack;
import com.solvino.mf.utils.CountDownTimerUtils;
import com.solvino.mf.utils.HttpUtil;
import com.solvino.mf.utils.Utils;
import com.solvino.mf.view.CustomTitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RegisterActivity";
    @Bind(R.id.titleBar)
    CustomTitleBar titleBar;
    @Bind(R.id.tel)
    EditText tel;
    @Bind(R.id.edit_yanz)
    EditText edit_yanz;
    @Bind(R.id.psw)
    EditText psw;
    @Bind(R.id.psw_sure)
    EditText psw_sure;
    @Bind(R.id.btn)
    Button btn;
    @Bind(R.id.yanz)
    Button yanz;
    @Bind(R.id.bom_click)
    LinearLayout bom_click;
    @Bind(R.id.p1)
    TextView p1;
    @Bind(R.id.p2)
    TextView p2;
    @Bind(R.id.s1)
    TextView s1;
    @Bind(R.id.s2)
    TextView s2;
    @Bind(R.id.link)
    TextView link;
    /**
     * Sent as isbenren. p1 sets it to "1" and p2 sets it to "0", and it starts as "1".
     */
    private String p = "1";
    /**
     * Sent as sex. s1 sets it to "男" and s2 sets it to "女", and it starts at the s1 value.
     */
    private String s = "男";

    /**
     * Launches this screen with an explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, RegisterActivity.class);
        context.startActivity(intent);

    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        super.initView();
        // The title bar's left icon closes the screen the same way bom_click does.
        titleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outActivity();
            }
        });

        // The activity itself is the listener for every tappable view, and onClick dispatches on
        // the view ID.
        btn.setOnClickListener(this);
        yanz.setOnClickListener(this);
        bom_click.setOnClickListener(this);
        link.setOnClickListener(this);

        p1.setOnClickListener(this);
        p2.setOnClickListener(this);

        s1.setOnClickListener(this);
        s2.setOnClickListener(this);

        // setFlags replaces the paint's existing flags with the underline flag alone rather than
        // adding to them.
        link.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.link:
                HelpActivity.navActivity(mContext);
                break;
            case R.id.bom_click:
                outActivity();
                break;
            case R.id.p1:
                // Choosing p1 stores "1" and swaps the styles: the chosen item gets the highlight
                // color and background and the other returns to gray. The p2 case mirrors this and
                // stores "0".
                p = "1";
                p1.setTextColor(getResources().getColor(R.color.color_E62178));
                p1.setBackgroundResource(R.drawable.bg_yelloy_bt);
                p2.setTextColor(getResources().getColor(R.color.black_999999));
                p2.setBackgroundResource(R.drawable.bg_gray_bt);
                break;
            case R.id.p2:
                p = "0";
                p2.setTextColor(getResources().getColor(R.color.color_E62178));
                p2.setBackgroundResource(R.drawable.bg_yelloy_bt);
                p1.setTextColor(getResources().getColor(R.color.black_999999));
                p1.setBackgroundResource(R.drawable.bg_gray_bt);
                break;
            case R.id.s1:
                // Same toggle pattern as p1/p2, but the value goes into s.
                s = "男";
                s1.setTextColor(getResources().getColor(R.color.color_E62178));
                s1.setBackgroundResource(R.drawable.bg_yelloy_bt);
                s2.setTextColor(getResources().getColor(R.color.black_999999));
                s2.setBackgroundResource(R.drawable.bg_gray_bt);
                break;
            case R.id.s2:
                s = "女";
                s2.setTextColor(getResources().getColor(R.color.color_E62178));
                s2.setBackgroundResource(R.drawable.bg_yelloy_bt);
                s1.setTextColor(getResources().getColor(R.color.black_999999));
                s1.setBackgroundResource(R.drawable.bg_gray_bt);
                break;
            case R.id.yanz:
                // Only an empty phone field is caught. Any other text is sent exactly as typed,
                // with no format check.
                if (!tel.getText().toString().equals("")) {
                    showDialog();
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", tel.getText().toString());
                    params.put("Type", "1");
                    HttpUtil.getAsyncPostBody("http://203.0.113.10:8888/user/basic/sendMessage", params, new NetCallBack() {
                        @Override
                        public void onSucceed(String result) {
                            closeDialog();
                            // The countdown starts only after a successful reply. It is given the
                            // yanz button, a 60000 ms total and 1000 ms ticks, which makes 60
                            // one-second steps. On failure the button is left as it was and only a
                            // log line is written.
                            new CountDownTimerUtils(yanz, 60000, 1000).start();
                        }

                        @Override
                        public void onFailure(String msg) {
                            closeDialog();
                            Log.e("TAG onFailure", msg);
                        }
                    });
                } else {
                    Toask("请输入手机号");
                }
                break;
            case R.id.btn:
                // check shows the prompt for the first rule that fails, and nothing is sent in
                // that case.
                if (check()) {
                    showDialog();
                    // Turning clicks off while the request is in flight keeps a second tap from
                    // sending a duplicate registration. Both callbacks turn clicks back on.
                    btn.setClickable(false);
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("phone", tel.getText().toString());
                        obj.put("isbenren", p);
                        obj.put("sex", s);
                        obj.put("code", edit_yanz.getText().toString());
                        obj.put("password", psw.getText().toString());
                        // The JSON text is passed through Utils.string2Unicode before posting, so
                        // the values, including the sex choice, are sent in that converted form.
                        HttpUtil.getAsyncPostBodyJsonHeadersToken("http://203.0.113.10:8888/user/basic/Create", Utils.string2Unicode(obj.toString()), new NetCallBack() {

                            @Override
                            public void onSucceed(String result) {
                                closeDialog();
                                btn.setClickable(true);
                                JSONObject obj = null;
                                try {
                                    obj = new JSONObject(result);

                                    // A response code of "0" closes the screen, and the msg text
                                    // is toasted in either case. A reply that is not JSON, or that
                                    // lacks code or msg, throws and is only logged, so no toast
                                    // appears.
                                    if (obj.getString("code").equals("0")) {
                                        outActivity();
                                    }
                                    Toask(obj.getString("msg"));
                                } catch (Exception e) {
                                    Log.e("TAG onFailure", e.toString());
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                Log.e("TAG onFailure", msg);
                                closeDialog();
                                btn.setClickable(true);
                            }
                        });
                    } catch (Exception e) {

                    }
                }
                break;
        }
    }


    /**
     * Checks phone, code, password and confirmation in that order. It returns false at the first
     * empty field or mismatch, after toasting the prompt for that rule. Only emptiness and
     * equality are tested, so a password "abc" confirmed as "abc" passes.
     */
    private boolean check() {

        if (tel.getText().toString().equals("")) {
            Toask("请输入手机号");
            return false;
        } else if (edit_yanz.getText().toString().equals("")) {
            Toask("请输入验证码");
            return false;
        } else if (psw.getText().toString().equals("")) {
            Toask("请输入密码");
            return false;
        } else if (!psw.getText().toString().equals(psw_sure.getText().toString())) {
            Toask("两次密码不一致");
            return false;
        } else
            return true;
    }
}
