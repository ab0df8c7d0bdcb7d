/*
 * Hosts one web page using BaseActivity's hooks. initData may hide the action bar, findView binds
 * the WebView, and initUI enables JavaScript and file access, installs a plain WebViewClient and
 * loads the URL taken from the launching Intent.
 */
package com.pelrerex.hrbrid;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelrerex.h5framework.BaseActivity;
import com.pelrerex.hrbrid.util.LogUtil;

/**
 * H5 页面: 在 WebView 中打开 extra_url, extra_hide_window 为 true 时隐藏标题栏
 */
public class WebActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData() {
        // Both checks are needed: the flag defaults to false when the extra is absent, and
        // getActionBar is null for themes without an action bar.
        if (getIntent().getBooleanExtra("extra_hide_window", false) && getActionBar() != null) {
            getActionBar().hide();
        }
    }

    @Override
    protected void findView() {
        mWebView = findViewById(R.id.web_view);
    }

    @Override
    protected void initUI() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        // Setting a default WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("extra_url");
        LogUtil.log(TAG + " loadUrl:" + url);
        mWebView.loadUrl(url);
    }

    @Override
    protected void initListener() {
    }
}
