/*
 * Wires the login screen's five views into the activity's fields by resource id: the account and
 * password inputs, the login button, the register row and the forgot-password text. On unbind it
 * nulls them, so the activity keeps no view references.
 */
package com.solvino.mf.activity;

import butterknife.ButterKnife;

import com.solvino.mf.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required, so a layout without any of these ids fails at bind time instead
        // of leaving a null field.
        target.account = finder.castView(finder.findRequiredView(source, R.id.account,
                "field 'account'"), R.id.account, "field 'account'");
        target.password = finder.castView(finder.findRequiredView(source, R.id.password,
                "field 'password'"), R.id.password, "field 'password'");
        target.btn = finder.castView(finder.findRequiredView(source, R.id.btn, "field 'btn'"),
                R.id.btn, "field 'btn'");
        target.bom_click = finder.castView(finder.findRequiredView(source, R.id.bom_click,
                "field 'bom_click'"), R.id.bom_click, "field 'bom_click'");
        target.forget = finder.castView(finder.findRequiredView(source, R.id.forget,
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
