package com.solvino.mf.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvino.mf.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.account = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.account,
                "field 'account'"), R.id.account, "field 'account'");
        target.password = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.password,
                "field 'password'"), R.id.password, "field 'password'");
        target.btn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn, "field 'btn'"),
                R.id.btn, "field 'btn'");
        target.bom_click = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bom_click,
                "field 'bom_click'"), R.id.bom_click, "field 'bom_click'");
        target.forget = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.forget,
                "field 'forget'"), R.id.forget, "field 'forget'");
    }

    @Override
    public void unbind(T target) {
        target.account = null;
        target.password = null;
        target.btn = null;
        target.bom_click = null;
        target.forget = null;
    }
}
