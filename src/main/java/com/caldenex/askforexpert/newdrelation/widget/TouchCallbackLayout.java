/*
 * FrameLayout that hands both touch hooks to one listener. The listener decides when to intercept
 * and then receives the intercepted events.
 */
package com.caldenex.askforexpert.newdrelation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 把拦截和处理触摸事件交给 TouchEventListener 的布局
 */
public class TouchCallbackLayout extends FrameLayout {
    private TouchEventListener mTouchEventListener;

    public interface TouchEventListener {
        boolean onLayoutInterceptTouchEvent(MotionEvent motionEvent);

        boolean onLayoutTouchEvent(MotionEvent motionEvent);
    }

    public TouchCallbackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be set before the first touch arrives, because both overrides call the listener without
     * a null check.
     */
    public void setTouchEventListener(TouchEventListener listener) {
        mTouchEventListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the rest of the gesture away from the children and sends it to
        // onTouchEvent.
        return mTouchEventListener.onLayoutInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The listener's result also tells the framework whether this layout wants the later
        // events of the gesture.
        return mTouchEventListener.onLayoutTouchEvent(ev);
    }
}
