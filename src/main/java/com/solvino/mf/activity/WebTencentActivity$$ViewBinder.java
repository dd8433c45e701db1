/*
 * Binds WebTencentActivity's titleBar, progressBar and webView to the views with IDs titleBar,
 * progressbar and webview, and nulls them in unbind. webView is the com.tencent.smtt.sdk WebView
 * type, so the layout element must be of that class or castView fails.
 */
package com.solvino.mf.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.solvino.mf.R;
import com.solvino.mf.view.CustomTitleBar;
import com.tencent.smtt.sdk.WebView;

public class WebTencentActivity$$ViewBinder<T extends WebTencentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.progressBar = null;
    target.webView = null;
  }
}
