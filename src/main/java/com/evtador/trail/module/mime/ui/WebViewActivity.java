/*
 * Full-screen web page viewer. The caller passes an address under EXTRA_URL; initViews configures
 * the WebView and then loads that address. When the page's own title arrives, it replaces the
 * activity title. config must run before loadPage so the settings and clients apply to the first
 * load.
 */
package com.evtador.trail.module.mime.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtador.trail.R;
import com.evtador.trail.common.base.BaseActivity;

/**
 * 网页浏览界面
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Intent extra key for the page address; SettingActivity uses it for its three document pages.
     */
    public static final String EXTRA_URL = "extra_url";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void initViews() {
        WebView webView = findViewById(R.id.web_view);
        config(webView);
        loadPage(webView);
    }

    private void loadPage(WebView webView) {
        // Reads the address from the starting intent and passes it to loadUrl unchecked.
        String url = this.getIntent().getStringExtra(EXTRA_URL);
        webView.loadUrl(url);
    }

    private void config(WebView webView) {
        WebSettings webSettings = webView.getSettings();

        // 设置是否允许JavaScript运行，默认false。
        webSettings.setJavaScriptEnabled(true);

        // 设置是否允许通过 JavaScript 脚本自动打开 windows ，默认false。（通常JavaScript的
        // window.open()会被屏蔽）
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //缩放操作
        webSettings.setSupportZoom(false);          //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(false);  //设置内置的缩放控件。若为false，则该WebView不可缩放

        // MIXED_CONTENT_NEVER_ALLOW：不加载混合内容（https页面中的http资源）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from Lollipop (API 21), hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webSettings.setAppCacheEnabled(true);// 开启 Application Caches 功能
        webSettings.setDatabaseEnabled(true);// 开启 database storage API 功能
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能

        //设置WebView使用内置缓存策略，LOAD_DEFAULT:根据优先级使用缓存策略。
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 不允许访问文件数据
        webSettings.setAllowFileAccess(false);

        // 不支持文本缩放
        webSettings.setTextZoom(100);

        //设置滚动条的样式：滚动条覆盖在内容之上，不额外占用内容区域
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Copies each received page title onto the activity title, so the title bar
                // follows navigation within the page.
                WebViewActivity.this.setTitle(title);
            }
        });
    }
}
