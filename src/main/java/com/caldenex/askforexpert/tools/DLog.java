/*
 * Thin wrappers over android.util.Log that pass the tag and message unchanged at debug and info
 * level.
 */
package com.caldenex.askforexpert.tools;

import android.util.Log;

/**
 * 日志工具
 */
public class DLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
