/*
 * Screen with a text box and a submit control. Tapping btn first checks that the text is at least
 * five characters long. It then shows a progress dialog and posts a form holding paging values,
 * the user ID from Preferences and type "2". On success it toasts and finishes, and on failure it
 * toasts and stays open with the text kept.
 */
package com.solvino.mf.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.solvino.mf.R;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.interfaces.NetCallBack;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.utils.HttpUtil;
import com.solvino.mf.view.CustomTitleBar;

import java.util.HashMap;
import java.util.Map;

public class TSJYActivity extends BaseActivity {


    @Bind(R.id.titleBar)
    CustomTitleBar titleBar;
    @Bind(R.id.edit_content)
    EditText edit_content;
    @Bind(R.id.btn)
    TextView btn;

    @Override
    public void initView() {
        super.initView();
        titleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outActivity();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text shorter than five characters, such as "abcd", is rejected with a prompt,
                // while "abcde" goes on to the request.
                if (edit_content.getText().toString().length() < 5) {
                    Toask("请输入5-200字符内容");
                } else {
                    showDialog();
                    Map<String, String> param = new HashMap<>();
                    param.put("pageNum", "1");
                    param.put("pageSize", "100");
                    param.put("userId", Preferences.getUid());
                    param.put("type", "2");
                    HttpUtil.getAsyncPostBodyHeadersToken(
                            "http://203.0.113.10:8888/user/neihan/findByFY",
                            param, new NetCallBack() {
                                @Override
                                public void onSucceed(String result) {
                                    Toask("提交成功");
                                    closeDialog();
                                    // Closes with finish, whereas the back icon goes through
                                    // outActivity.
                                    finish();
                                }

                                @Override
                                public void onFailure(String msg) {
                                    Toask("链接服务器失败");
                                    // The dialog is closed on both outcomes, so the screen never
                                    // stays blocked after a reply.
                                    closeDialog();
                                }
                            });
                }
            }
        });
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_tsjy;
    }

    @Override
    public void initData() {
        super.initData();
    }

    public static void navActivity(Context context) {
        // Launches the screen with no extras.
        context.startActivity(new Intent(context, TSJYActivity.class));
    }
}
