/*
 * Reuses QuePerActivity's WebView screen to load the address passed whole in the "url" extra.
 */
package com.caldenex.askforexpert.Activity.Service;

/**
 * 外链页面，显示 url
 */
public class InfoDetailActivity extends QuePerActivity {

    @Override
    protected String pageUrl() {
        return getIntent().getStringExtra("url");
    }
}
