/*
 * Shows a detail page for a BannerModel passed in the launching intent. initView reads the model,
 * puts its title in the title bar and configures the Tencent SDK WebView. The page is built
 * locally by putting the model's details into an HTML template and loading the result as data,
 * while a progress bar follows the load. Links tapped in the page open in the same WebView, and a
 * page with an SSL error is cancelled rather than shown.
 */
package com.solvino.mf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.solvino.mf.R;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.model.BannerModel;
import com.solvino.mf.view.CustomTitleBar;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebTencentActivity extends BaseActivity {
    /**
     * Read from the intent in initView, after which its title, details and ID are used. The screen
     * must be started with a BannerModel under "data", as start does, or the getTitle call throws.
     */
    private BannerModel data;
    @Bind(R.id.titleBar)
    CustomTitleBar titleBar;
    @Bind(R.id.webview)
    WebView webView;
    @Bind(R.id.progressbar)
    ProgressBar progressBar;


    /**
     * Stores the model under the "data" key, which initView reads back with getSerializableExtra.
     */
    public static void start(Context context, BannerModel data) {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        intent.setClass(context, WebTencentActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        super.initView();
        data = (BannerModel) getIntent().getSerializableExtra("data");
        titleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outActivity();
            }
        });
        // The title bar shows the model's title, not the title of the loaded page.
        titleBar.setTitle(data.getTitle());
        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();

        //使能javascript。若js不可用(false)，某些页面可能无法正常显示。
        webSettings.setJavaScriptEnabled(true);
        //设置是否允许webview使用JavaScript开启新的窗口，默认false。若此项设为false，点击相应按钮会无反应
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否允许webview访问文件资源。若此项设为false，可能会导致内嵌的WebView 界面无法正常显示
        webSettings.setAllowFileAccess(true);
        //设置WebView是否支持缩放
        webSettings.setSupportZoom(false);
        //设置是否需要展示缩放控件
        webSettings.setBuiltInZoomControls(true);
        //设置是否视端口宽度为WebView宽度，若此项设为true，WebView有效值是手机屏幕宽度
        webSettings.setUseWideViewPort(true);
        //WebView是否支持多个窗口
        webSettings.setSupportMultipleWindows(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        //支持App的缓存
        webSettings.setAppCacheEnabled(true);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        // 设置缓存的大小
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        // Keeps navigation inside this WebView and refuses pages whose certificates fail. The
        // page-started and page-finished overrides only call super.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning true after loadUrl tells the WebView the app handled the URL, so links
                // open here instead of in another app.
                webView.loadUrl(s);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书无效时停止加载
                sslErrorHandler.cancel();
            }
        });
        // The chrome client's only added behavior is driving the progress bar. The alert and title
        // overrides only call super.
        webView.setWebChromeClient(new WebChromeClient() {
                                       @Override
                                       public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                                           return super.onJsAlert(webView, s, s1, jsResult);
                                       }

                                       @Override
                                       public void onReceivedTitle(WebView webView, String s) {
                                           super.onReceivedTitle(webView, s);
                                       }

                                       @Override
                                       public void onProgressChanged(WebView view, int newProgress) {
                                           super.onProgressChanged(view, newProgress);

                                           // The bar is made visible on every update, so a new
                                           // load after a finished one shows it again. Below 100
                                           // the value is copied into the bar, so 45 shows 45, and
                                           // at 100 the bar is hidden.
                                           progressBar.setVisibility(View.VISIBLE);

                                           if (newProgress < 100) {
                                               progressBar.setProgress(newProgress);
                                           } else {
                                               progressBar.setVisibility(View.GONE);
                                           }
                                       }
                                   }
        );


        String html = "http://203.0.113.10:8888/jy_h5/index.html?id=" + data.getId();
        // this.html refers to the template field, not the local variable above. "{content}" is
        // replaced by the model's details, which are inserted as raw HTML. With a null base URL,
        // only absolute URLs inside the details can resolve.
        webView.loadDataWithBaseURL(null, this.html.replace("{content}", data.getDetails()), "text/html", "UTF-8", null);
    }

    /**
     * Page template whose CSS sizes are in rem, with the root font size set to 13.3333333vw. On a
     * 375-px-wide viewport, 1rem is about 50 px, so body text at 0.28rem comes to about 14 px. The
     * title div stays empty and the content div holds the {content} placeholder. The layout script
     * and jQuery are loaded from external URLs, so they run only with network access.
     */
    private String html = "<!DOCTYPE html>\n" +
            "<html lang=\"en\">\n" +
            "<style>\n" +
            "    * {\n" +
            "        margin: 0;\n" +
            "        padding: 0;\n" +
            "    }\n" +
            "\n" +
            "    html {\n" +
            "        font-size: 13.3333333vw;\n" +
            "    }\n" +
            "\n" +
            "    body {\n" +
            "        padding: 0 0.2rem;\n" +
            "        font-size: 0.28rem;\n" +
            "    }\n" +
            "\n" +
            "    .title {\n" +
            "        margin-top: 0.3rem;\n" +
            "        font-size: .47rem;\n" +
            "        font-family: PingFang-SC-Medium;\n" +
            "        font-weight: bold;\n" +
            "        color: rgba(33, 33, 33, 1);\n" +
            "        line-height: .55rem;\n" +
            "    }\n" +
            "\n" +
            "    iframe {\n" +
            "        width: 100%;\n" +
            "    }\n" +
            "\n" +
            "    .content {\n" +
            "        margin-top: 0.2rem;\n" +
            "        width: 100%;\n" +
            "        font-size: .37rem;\n" +
            "        line-height: 0.6rem;\n" +
            "    }\n" +
            "\n" +
            "    .content img {\n" +
            "        width: 100%;\n" +
            "        display: block;\n" +
            "        margin: 0.15rem 0;\n" +
            "    }\n" +
            "</style>\n" +
            "<head>\n" +
            "    <meta charset=\"utf-8\">\n" +
            "    <meta content=\"yes\" name=\"apple-mobile-web-app-capable\">\n" +
            "    <meta content=\"yes\" name=\"apple-touch-fullscreen\">\n" +
            "    <meta content=\"telephone=no,email=no\" name=\"format-detection\">\n" +
            "    <script src=\"https://g.tbcdn.cn/mtb/lib-flexible/0.3.4/??flexible_css.js,flexible.js\"></script>\n" +
            "    <meta content=\"no-referrer\" name=\"referrer\"/>\n" +
            "    <title>交友广告详情</title>\n" +
            "</head>\n" +
            "<body>\n" +
            "<div class=\"title\"></div>\n" +
            "<div class=\"content\">{content}</div>\n" +
            "<!--start 操作按钮组-->\n" +
            "<script src=\"https://code.jquery.com/jquery-1.4.1.min.js\" type=\"text/javascript\"></script>\n" +
            "\n" +
            "</body>\n" +
            "\n" +
            "\n" +
            "</html>";
}
