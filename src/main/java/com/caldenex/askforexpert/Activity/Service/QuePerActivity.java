/*
 * Shows one page in a WebView that fills the screen. Subclasses pick the address by overriding
 * pageUrl, which onCreate calls once.
 */
package com.caldenex.askforexpert.Activity.Service;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 帖子详情，显示 content_url 的页面
 */
public class QuePerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(pageUrl());
    }

    /**
     * Reads the "content_url" extra; subclasses override this method rather than onCreate.
     */
    protected String pageUrl() {
        return getIntent().getStringExtra("content_url");
    }
}
