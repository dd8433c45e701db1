/*
 * Shows the help screen: a static launcher starts it, the base class inflates the layout id
 * supplied here, and the only behaviour added is closing the screen from the title bar's left
 * icon.
 */
package com.solvino.mf.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.Bind;

import com.solvino.mf.R;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.view.CustomTitleBar;

/***
 * 帮助界面
 */
public class HelpActivity extends BaseActivity {


    @Bind(R.id.titleBar)
    CustomTitleBar titleBar;

    @Override
    public void initView() {
        super.initView();
        // The left icon acts as back and closes the screen through the base class's outActivity.
        titleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outActivity();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    public static void navActivity(Context context) {
        context.startActivity(new Intent(context, HelpActivity.class));
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_help;
    }
}
