/*
 * ViewPager that turns a list of banner entries into pages. start builds one ImageView page per
 * entry, which shows a placeholder at once and the downloaded picture when it arrives. It fills
 * the indicator row with one dot per entry and keeps the dots and caption in step with the
 * selected page. It also moves one page forward every interval and wraps to the first page after
 * the last. Taps report the page position to the listener set with setMyOnItemClickListener.
 */
package com.caldenex.askforexpert.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.askforexpert.model.ImageInfo;
import com.caldenex.askforexpert.tools.DLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * 轮播图：每张图一页，定时翻页，显示当前页的标题和指示点
 */
public class MyGallery extends ViewPager {
    /**
     * May be set before or after start, because the click handlers read it when a tap happens.
     */
    private MyOnItemClickListener mListener;
    /**
     * The pending page-turn task, kept so that a second start can remove the first one's loop
     * before scheduling its own.
     */
    private Runnable mTurn;

    public interface MyOnItemClickListener {
        void onItemClick(int curIndex);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * @param imageId   图片到达前显示的默认图，按位置轮流使用
     * @param interval  翻页间隔，毫秒
     * @param ovalLayout 每张图一个指示点，当前页为 focusedId，其余为 normalId
     * @param titleView 显示当前页的标题
     */
    public void start(final List<ImageInfo> imgs, final int[] imageId, final int interval, final LinearLayout ovalLayout,
                      final TextView titleView, final int focusedId, final int normalId) {
        // With no entries nothing is set up, and an adapter and loop from an earlier start stay as
        // they were.
        if (imgs.isEmpty()) {
            return;
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                // Placeholders are used in turn by position: with 2 placeholders, pages 0, 1 and 2
                // get 0, 1 and 0. imageId must not be empty, or the modulo divides by zero.
                image.setImageResource(imageId[position % imageId.length]);
                // The download starts every time the pager instantiates the page, so a page that
                // is rebuilt after scrolling away fetches its picture again.
                load(image, imgs.get(position).getImgUrl());
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick(position);
                        }
                    }
                });
                // The page is added to the container and returned as its own key, which
                // isViewFromObject compares by identity.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Cleared first so that another start does not append a second set of dots; one child is
        // added per entry, so child i is the dot for page i.
        ovalLayout.removeAllViews();
        for (int i = 0; i < imgs.size(); i++) {
            ovalLayout.addView(new ImageView(getContext()));
        }
        OnPageChangeListener marker = new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Sets every dot, not just the old and new ones, so the state is right whatever
                // page came before.
                for (int i = 0; i < imgs.size(); i++) {
                    ((ImageView) ovalLayout.getChildAt(i)).setImageResource(i == position ? focusedId : normalId);
                }
                titleView.setText(imgs.get(position).getTitle());
            }
        };
        addOnPageChangeListener(marker);
        // Marks page 0 as selected right away instead of waiting for the first page change.
        marker.onPageSelected(0);
        // Removes the loop of an earlier start, so that two loops never turn the pages together.
        removeCallbacks(mTurn);
        mTurn = new Runnable() {
            @Override
            public void run() {
                // Wraps after the last page: with 3 entries the pages go 0, 1, 2, 0.
                setCurrentItem((getCurrentItem() + 1) % imgs.size());
                // Reschedules itself, so a single post keeps the loop going, one interval after
                // each turn.
                postDelayed(this, interval);
            }
        };
        postDelayed(mTurn, interval);
    }

    private void load(final ImageView image, final String url) {
        // Bound to the main looper, because the bitmap may only be set on the view from the UI
        // thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream on success and failure alike; a failed
                // download is only logged, and the placeholder stays.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            image.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    DLog.d("MyGallery", url + ": " + e);
                }
            }
        }).start();
    }
}
