/*
 * Runs the home screen against AppServer and checks user actions from start to finish. Each test
 * calls start, then acts through views or directly on HomeFragment's move callbacks. It uses
 * advance or assertHeader to let delayed work and animations run before checking. drag sends a
 * made-up down, move and up gesture, and assertHeader checks that the header and the news pager
 * move together.
 */
package com.caldenex.askforexpert.newdrelation.fragments;

import static com.caldenex.askforexpert.HomeTests.advance;
import static com.caldenex.askforexpert.HomeTests.page;
import static com.caldenex.askforexpert.HomeTests.settle;
import static com.caldenex.askforexpert.HomeTests.start;
import static com.caldenex.askforexpert.newdrelation.fragments.HomeFragmentTest.assertTabs;
import static com.caldenex.askforexpert.newdrelation.fragments.HomeFragmentTest.channelData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.caldenex.askforexpert.Activity.MainActivity;
import com.caldenex.askforexpert.Activity.Service.DynamicDtaileRealNameActivity;
import com.caldenex.askforexpert.Activity.Service.InfoDetailActivity;
import com.caldenex.askforexpert.Activity.Service.QuePerActivity;
import com.caldenex.askforexpert.R;
import com.caldenex.askforexpert.newdrelation.activity.ChannelActivity;
import com.caldenex.askforexpert.tools.CommonUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * What the user does on the home screen: banner taps, the channel screen, the "+" menu and the header drag.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActionsTest {

    @Test
    public void eachBannerTypeOpensItsPage() throws Exception {
        MainActivity activity = start().get();
        ViewPager gallery = activity.findViewById(R.id.banner_gallery);
        // Selecting page 1 keeps its neighbours created, so with three banners all of pages 0 to 2
        // are children and each can be tapped.
        gallery.setCurrentItem(1);
        Map<Class<?>, Intent> opened = new HashMap<>();
        for (int i = 0; i < gallery.getChildCount(); i++) {
            gallery.getChildAt(i).performClick();
            // Each tap must start exactly one activity. The intents are keyed by target class, so
            // the banner types must open three different screens.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            opened.put(Class.forName(intent.getComponent().getClassName()), intent);
        }
        assertEquals("冬季如何预防流感", opened.get(QuePerActivity.class).getStringExtra("isfrom"));
        // Only the prefix is compared, because this address ends with a time value.
        assertTrue(pageOf(QuePerActivity.class, opened).startsWith(CommonUrl.SERVER + "page?id=11&time="));
        // Checks the addresses that InfoDetailActivity takes whole from "url" and that
        // DynamicDtaileRealNameActivity builds from DYNAMIC_DETAIL plus the dynamic id.
        assertEquals(CommonUrl.SERVER + "page?id=12", pageOf(InfoDetailActivity.class, opened));
        assertEquals(CommonUrl.SERVER + "page?id=13", pageOf(DynamicDtaileRealNameActivity.class, opened));
    }

    private static String pageOf(Class<? extends Activity> page, Map<Class<?>, Intent> opened) {
        // Starts the target screen with the captured intent and returns the URL its WebView last
        // loaded, which is what that screen's pageUrl returned.
        Activity shown = Robolectric.buildActivity(page, opened.get(page)).setup().get();
        // The WebView is the only child of the content frame, as QuePerActivity's setContentView
        // leaves it.
        WebView web = (WebView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void addOpensTheChannelScreenWhoseChangesRebuildTheTabs() throws Exception {
        ActivityController<MainActivity> home = start();
        ViewPager news = home.get().findViewById(R.id.news_viewpager);
        // Starting on the third tab lets the later check of item 0 show that the add action moved
        // the pager back.
        news.setCurrentItem(2);
        home.get().findViewById(R.id.add).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), intent.getComponent().getClassName());
        // After 500 ms of main-looper time, the pager must be back on tab 0.
        advance(500);
        assertEquals(0, news.getCurrentItem());

        ActivityController<ChannelActivity> channels = Robolectric.buildActivity(ChannelActivity.class, intent).setup();
        ListView list = (ListView) ((ViewGroup) channels.get().findViewById(android.R.id.content)).getChildAt(0);
        // Four rows means the saved channel data is being edited, not ChannelManager's two-channel
        // default.
        assertEquals(4, list.getCount());
        list.setItemChecked(0, false);
        // Pausing runs ChannelActivity.onPause, which removes the unchecked first channel and sets
        // the "changed" flag.
        channels.pause();
        assertFalse(channelData(home.get()).contains("要闻头条"));
        // Pausing and resuming the home screen must make it rebuild the tabs from the edited list;
        // settle then waits for the new lists to load.
        home.pause().resume();
        settle();
        assertTabs(home.get(), "医者故事", "微话题");
        assertEquals("一位乡村医生的三十年", ((ListFragment) page(home.get(), R.id.news_viewpager, 0)).getListAdapter().getItem(0));
        View content = home.get().findViewById(R.id.content);
        // Repeats the fold-and-unfold drags after the rebuild to check that the header gesture
        // still works with the new lists.
        drag(content, 350, 330, 250);
        drag(content, 100, 120, 180);
        assertHeader(home.get(), 0);
    }

    @Test
    public void plusMenuDimsTheScreenAndEachItemClosesItAndToasts() throws Exception {
        MainActivity activity = start().get();
        activity.findViewById(R.id.home_fragment_add).performClick();
        // The menu is the latest popup Robolectric recorded for the application.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The window alpha goes to 0.8 while the menu is open and back to 1 once an item closes
        // it, the values CommonUtils.backgroundAlpha sets.
        assertEquals(0.8f, activity.getWindow().getAttributes().alpha, 0);
        menu.getContentView().findViewById(R.id.menu_invite_friend).performClick();
        assertEquals("邀请好友", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0);
    }

    @Test
    public void draggingUpFoldsTheHeaderAndDraggingDownUnfoldsIt() throws Exception {
        MainActivity activity = start().get();
        View content = activity.findViewById(R.id.content);
        // The moves go upward from 350, so with the header open startDrag folds it; after release
        // it must settle fully folded at −240.
        drag(content, 350, 330, 250);
        assertHeader(activity, -240);
        // The moves go downward from 100. With the header folded, this starts only if the current
        // list reports being at its top, and the header must settle open at 0.
        drag(content, 100, 120, 180);
        assertHeader(activity, 0);
    }

    @Test
    public void releasedHeaderSnapsToTheNearerEndWithAFlingFasterButAtMostIn300ms() throws Exception {
        MainActivity activity = start().get();
        // The first fragment the manager holds is the HomeFragment that MainActivity added.
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        View header = activity.findViewById(R.id.view_pager_header);
        // Calls the move callbacks directly, bypassing touch handling, so that the offset and
        // velocity are exact.
        home.onMove(0, -50);
        advance(50);
        home.onMoveEnded(true, 3000);
        assertEquals(25, header.animate().getDuration());
        // An offset of −50 is nearer the open end at 0 than the folded end at −240, so the header
        // snaps back open.
        assertHeader(activity, 0);
        // Starting from the open header, −200 lies 40 from the folded end, so it snaps to −240,
        // again in a short animation.
        home.onMove(0, -200);
        advance(50);
        home.onMoveEnded(true, 3000);
        assertEquals(20, header.animate().getDuration());
        assertHeader(activity, -240);
        // Starting from −240, +150 reaches −90, which is nearer 0. At velocity 10 the snap takes
        // 300 ms, the ceiling named in the test.
        home.onMove(0, 150);
        advance(50);
        home.onMoveEnded(true, 10);
        assertEquals(300, header.animate().getDuration());
        assertHeader(activity, 0);
    }

    private static void drag(View layout, float... ys) {
        long down = SystemClock.uptimeMillis();
        // Events are 100 ms apart at x 100, and the up event repeats the last y, so the release
        // adds no movement.
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 100 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 100 * ys.length, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }

    private static void assertHeader(MainActivity activity, float headerY) {
        // Gives the expected animations one second of looper time to finish before the
        // translations are read.
        advance(1000);
        assertEquals(headerY, activity.findViewById(R.id.view_pager_header).getTranslationY(), 0);
        // The news pager must always sit 240 below the header: a header at −240 puts the pager at
        // 0.
        assertEquals(240 + headerY, activity.findViewById(R.id.news_viewpager).getTranslationY(), 0);
    }
}
