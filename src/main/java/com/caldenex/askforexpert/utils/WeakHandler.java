/*
 * Wraps a Handler on the main looper whose callback reaches the caller's callback only through a
 * weak reference. Messages waiting in the queue therefore do not keep the callback alive.
 * mCallback keeps it reachable for as long as this WeakHandler is.
 */
package com.caldenex.askforexpert.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler。消息队列只弱引用 callback，callback 由持有 WeakHandler 的对象保持，
 * 队列里的消息不会让它的主人泄漏
 */
public class WeakHandler {
    /**
     * The strong reference that keeps the weakly held callback reachable; once the WeakHandler is
     * dropped, the callback can be collected.
     */
    private final Handler.Callback mCallback;
    private final Handler mHandler;

    public WeakHandler() {
        this(null);
    }

    public WeakHandler(Handler.Callback callback) {
        mCallback = callback;
        final WeakReference<Handler.Callback> ref = new WeakReference<>(callback);
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Handler.Callback target = ref.get();
                // When the callback has been collected, or none was given, the message is reported
                // as unhandled and goes to the Handler's own handleMessage.
                return target != null && target.handleMessage(msg);
            }
        });
    }

    /**
     * Runnables go straight onto the Handler, which holds them strongly until they run.
     */
    public boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    public boolean sendMessage(Message msg) {
        return mHandler.sendMessage(msg);
    }
}
