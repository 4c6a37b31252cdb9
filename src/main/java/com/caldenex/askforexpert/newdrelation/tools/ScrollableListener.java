package com.caldenex.askforexpert.newdrelation.tools;

import android.view.MotionEvent;

/**
 * 首页新闻列表实现，告诉头部是否可以随下拉展开
 */
public interface ScrollableListener {
    /**
     * @return 列表在顶部时为 true
     */
    boolean isViewBeingDragged(MotionEvent event);
}
