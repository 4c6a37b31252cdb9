/*
 * Decides when a drag on the home layout belongs to the header rather than to the list below it.
 * The layout first calls onLayoutInterceptTouchEvent: ACTION_DOWN records the start y, and every
 * later move goes to startDrag until a drag begins. After that the layout receives the rest of the
 * gesture through onLayoutTouchEvent, which reports each step's dy and then the release velocity.
 * setHeaderExpand must be kept in step with the header, because startDrag picks the allowed
 * direction from it.
 */
package com.caldenex.askforexpert.newdrelation.tools;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 识别拖动头部的手势：头部展开时上滑，或收起时列表在顶部且下滑，超过 touchSlop 后由布局接管，
 * 并把移动和松手的速度交给 OnViewPagerTouchListener
 */
public class ViewPagerHeaderHelper {
    private final OnViewPagerTouchListener mListener;
    private final int mTouchSlop;
    private final int mMinimumFlingVelocity;
    /**
     * Created on the first touch event and recycled when the gesture ends, so each tracker covers
     * exactly one gesture.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Starts true, so the header counts as open until setHeaderExpand says otherwise.
     */
    private boolean mHeaderExpand = true;
    private boolean mDragging;
    /**
     * Where the current gesture went down; startDrag measures the total movement from here.
     */
    private float mInitialMotionY;
    /**
     * The y of the last reported move, so that onMove receives per-event deltas.
     */
    private float mLastMotionY;

    public interface OnViewPagerTouchListener {
        boolean isViewBeingDragged(MotionEvent event);

        void onMoveStarted(float y);

        void onMove(float y, float dy);

        void onMoveEnded(boolean flinged, float vy);
    }

    public ViewPagerHeaderHelper(Context context, OnViewPagerTouchListener listener) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mListener = listener;
    }

    /**
     * @param headerHeight 头部和 tabs 的总高度
     * @return 开始拖动头部后为 true，之后的事件交给 {@link #onLayoutTouchEvent(MotionEvent)}
     */
    public boolean onLayoutInterceptTouchEvent(MotionEvent event, int headerHeight) {
        // Every gesture starts undecided. Until startDrag succeeds each move returns false, so the
        // child list keeps receiving the events.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitialMotionY = mLastMotionY = event.getY();
            mDragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            startDrag(event);
        }
        return mDragging;
    }

    /**
     * Returns true for every event, so the layout keeps the rest of the gesture once it has it.
     */
    public boolean onLayoutTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        int action = event.getActionMasked();
        // While no drag has started, each move gives startDrag another chance; once a drag runs,
        // moves go straight to onMove. dy is measured from the previous reported y, so a move from
        // 330 to 250 gives −80.
        if (action == MotionEvent.ACTION_MOVE && (mDragging || startDrag(event))) {
            mListener.onMove(event.getY(), event.getY() - mLastMotionY);
            mLastMotionY = event.getY();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mDragging) {
                // A unit of 1000 gives pixels per second. The release counts as a fling only when
                // faster than the system minimum: −3000 px/s is one, 10 px/s is not.
                mVelocityTracker.computeCurrentVelocity(1000);
                float vy = mVelocityTracker.getYVelocity();
                mListener.onMoveEnded(Math.abs(vy) > mMinimumFlingVelocity, vy);
            }
            // Reset even when no drag began. The tracker is also released, so the next gesture
            // starts from fresh samples.
            mDragging = false;
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        return true;
    }

    private boolean startDrag(MotionEvent event) {
        float dy = event.getY() - mInitialMotionY;
        // With the header open, only an upward move of more than touchSlop starts a drag: say the
        // slop is 16, then going down at 350 and moving to 330 gives dy −20 and starts one. With
        // the header closed, only a downward move past touchSlop starts a drag, and only if the
        // list says it is at its top.
        mDragging = mHeaderExpand ? dy < -mTouchSlop : dy > mTouchSlop && mListener.isViewBeingDragged(event);
        if (mDragging) {
            // mLastMotionY jumps to where the drag begins, so the first onMove delta leaves out
            // the slop distance.
            mLastMotionY = event.getY();
            mListener.onMoveStarted(mLastMotionY);
        }
        return mDragging;
    }

    /**
     * Must be called whenever the header ends up open or closed; otherwise startDrag tests the
     * wrong direction.
     */
    public void setHeaderExpand(boolean headerExpand) {
        mHeaderExpand = headerExpand;
    }

    public float getInitialMotionY() {
        return mInitialMotionY;
    }

    public float getLastMotionY() {
        return mLastMotionY;
    }
}
