/*
 * Small helpers for activities: one installs a toolbar as the action bar, the other dims the whole
 * window through its alpha attribute.
 */
package com.caldenex.askforexpert.utils;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

public class CommonUtils {

    /**
     * 用 toolbar 作为 activity 的 ActionBar
     */
    public static void setToolbar(Activity activity, Toolbar toolbar) {
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
    }

    /**
     * 设置窗口的透明度，1 为不透明
     */
    public static void backgroundAlpha(Activity activity, float alpha) {
        // The changed attributes take effect only once they are set back on the window. For
        // example, 0.8 dims the screen while the home menu is open and 1 restores it, as
        // HomeActionsTest checks.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
