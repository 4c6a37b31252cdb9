/*
 * Reuses QuePerActivity's WebView screen and changes only the address, which is the detail page
 * base followed by the "dynamicid" extra.
 */
package com.caldenex.askforexpert.Activity.Service;

import com.caldenex.askforexpert.tools.CommonUrl;

/**
 * 动态详情，显示服务器上 dynamicid 的页面
 */
public class DynamicDtaileRealNameActivity extends QuePerActivity {

    @Override
    protected String pageUrl() {
        return CommonUrl.DYNAMIC_DETAIL + getIntent().getStringExtra("dynamicid");
    }
}
