/*
 * Keeps the application context in a static field, and at startup decides from the stored user id
 * whether the app runs as a guest.
 */
package com.caldenex.askforexpert;

import android.app.Application;
import android.content.Context;

public class DPApplication extends Application {
    public static Context applicationContext;
    /**
     * 未登录时为游客，登录后保存的用户 id 见 {@link #getPID()}
     */
    public static boolean isGuest;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        // Computed once here, so a later login changes isGuest only if onCreate runs again, as
        // HomeTests.login does.
        isGuest = getPID().isEmpty();
    }

    /**
     * 登录时保存在 "user" 中的用户 id，未登录为空
     */
    public static String getPID() {
        return applicationContext.getSharedPreferences("user", Context.MODE_PRIVATE).getString("pid", "");
    }
}
