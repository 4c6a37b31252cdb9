/*
 * Checks with Robolectric what MainActivity's home screen shows once it starts: the banner
 * carousel with its title, dots and timed turn, the service pager and its page indicator, the news
 * tabs and their list fragments, and the channel data kept in the "saveChannel" preferences. Each
 * test takes a fresh activity from start(), and calling login with an id first changes what the
 * server answers, so the same screen is checked with services, without services ("7") and with an
 * error ("99"). Views are found by id, and drawables are compared by the resource they were built
 * from.
 */
package com.caldenex.askforexpert.newdrelation.fragments;

import static com.caldenex.askforexpert.HomeTests.advance;
import static com.caldenex.askforexpert.HomeTests.login;
import static com.caldenex.askforexpert.HomeTests.page;
import static com.caldenex.askforexpert.HomeTests.settle;
import static com.caldenex.askforexpert.HomeTests.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.askforexpert.Activity.MainActivity;
import com.caldenex.askforexpert.R;
import com.caldenex.askforexpert.newdrelation.ChannelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen's data from the server stand-in: banners, services, tabs and news lists.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void bannersShowWithTitleAndDotsAndTurnEveryThreeSeconds() throws Exception {
        MainActivity activity = start().get();
        ViewPager gallery = activity.findViewById(R.id.banner_gallery);
        LinearLayout dots = activity.findViewById(R.id.ovalLayout);
        // The pager and the dot row must agree: three banners give three dots.
        assertEquals(3, gallery.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertBanner(activity, 0, "冬季如何预防流感");
        // getCreatedFromResId gives the resource a drawable was built from, so this fails while
        // the first page still shows R.drawable.banner_default. An image not built from that
        // resource passes.
        assertNotEquals(R.drawable.banner_default, shadowOf(((ImageView) gallery.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // After 3000 ms the carousel must have moved from item 0 to 1, and the title and the
        // focused dot must follow it.
        advance(3000);
        assertBanner(activity, 1, "全国名医义诊活动");
    }

    /**
     * Checks the three things that must move together: the current page, the title text, and which
     * dot is lit. With current 1 and three dots it expects point_default, point_focus,
     * point_default.
     */
    private static void assertBanner(MainActivity activity, int current, String title) {
        assertEquals(current, ((ViewPager) activity.findViewById(R.id.banner_gallery)).getCurrentItem());
        assertEquals(title, ((TextView) activity.findViewById(R.id.banner_title)).getText().toString());
        LinearLayout dots = activity.findViewById(R.id.ovalLayout);
        for (int i = 0; i < dots.getChildCount(); i++) {
            assertEquals(i == current ? R.drawable.point_focus : R.drawable.point_default, drawableOf(dots.getChildAt(i)));
        }
    }

    @Test
    public void guestGetsTwoServicePagesAndSubscribedTabs() throws Exception {
        ActivityController<MainActivity> home = start();
        MainActivity activity = home.get();
        // Two pages make the indicator visible. The user "7" case below has one page and expects
        // GONE.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.my_services_viewpager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.service_indicator_ll).getVisibility());
        assertEquals("我的服务 [22, 24, 999]", ((TextView) page(activity, R.id.my_services_viewpager, 1).getView()).getText().toString());
        assertTabs(activity, "要闻头条", "医者故事", "微话题");
        assertTrue(channelData(activity).contains("\"活动\""));

        // "changed" set to true, with new channelData, is what the screen reads when it comes
        // back. Without the pause and resume that follow, page 0 would still show the services
        // from the first load.
        activity.getSharedPreferences("saveChannel", Context.MODE_PRIVATE).edit().putBoolean("changed", true)
                .putString("channelData", "{\"code\":0,\"serve\":[{\"id\":30,\"type\":1}]}").commit();
        home.pause().resume();
        // The one service in the cached JSON, id 30, fills page 0 alone.
        assertEquals("我的服务 [30]", ((TextView) page(activity, R.id.my_services_viewpager, 0).getView()).getText().toString());
    }

    @Test
    public void swipingTheServicesLightsTheDotOfThePageShown() throws Exception {
        MainActivity activity = start().get();
        ViewPager services = activity.findViewById(R.id.my_services_viewpager);
        // setCurrentItem goes through the pager's page-change listener, which swaps
        // indicator_selected and indicator_normal between the two dots.
        services.setCurrentItem(1);
        assertEquals(R.drawable.indicator_normal, drawableOf(activity.findViewById(R.id.indicator_1)));
        assertEquals(R.drawable.indicator_selected, drawableOf(activity.findViewById(R.id.indicator_2)));
        // Going back to page 0 checks that the listener also clears the second dot, not only that
        // it lights one.
        services.setCurrentItem(0);
        assertEquals(R.drawable.indicator_selected, drawableOf(activity.findViewById(R.id.indicator_1)));
        assertEquals(R.drawable.indicator_normal, drawableOf(activity.findViewById(R.id.indicator_2)));
    }

    @Test
    public void eachNewsTabListsItsChannelsNews() throws Exception {
        MainActivity activity = start().get();
        ListFragment first = (ListFragment) page(activity, R.id.news_viewpager, 0);
        ListFragment second = (ListFragment) page(activity, R.id.news_viewpager, 1);
        // Different first items show that each tab loaded the news of its own channel, not a
        // shared list.
        assertEquals("国家卫健委发布冬季防病指南", first.getListAdapter().getItem(0));
        assertEquals("一位乡村医生的三十年", second.getListAdapter().getItem(0));
        // The activity's scroll-listener array must hold the first list page at index 0.
        assertSame(first, activity.getmScrollableListenerArrays().valueAt(0));

        FragmentManager manager = activity.getSupportFragmentManager();
        // Assumes the home fragment is the first fragment in the activity's manager.
        Fragment home = manager.getFragments().get(0);
        // Detach and attach rebuild the home fragment's view. The check below makes sure page 1's
        // view then sits in the new news_viewpager and not in one from the old view.
        manager.beginTransaction().detach(home).commitNow();
        manager.beginTransaction().attach(home).commitNow();
        assertSame(activity.findViewById(R.id.news_viewpager), page(activity, R.id.news_viewpager, 1).getView().getParent());
    }

    @Test
    public void userWithoutSubscriptionsGetsOneServicePageAndCachesTheDefaultChannels() throws Exception {
        login("7");
        MainActivity activity = start().get();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.my_services_viewpager)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.service_indicator_ll).getVisibility());
        // With no subscriptions the server's default channels are cached, so the stored data
        // equals ChannelManager's default string.
        assertEquals(ChannelManager.getManager().getServiceDefautl(), channelData(activity));
    }

    @Test
    public void unknownUserOnlyToastsTheServerMessage() throws Exception {
        login("99");
        MainActivity activity = start().get();
        // An error answer (code 1) only shows its msg. The indicator stays hidden, the third tab
        // never appears and nothing is cached.
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.service_indicator_ll).getVisibility());
        assertTabs(activity, "要闻头条", "医者故事");
        // channelData returns "" when the key is absent, so this shows that nothing was stored.
        assertEquals("", channelData(activity));

        // The answer comes after the screen is gone.
        Robolectric.buildActivity(MainActivity.class).create().start().stop().destroy();
        // Nothing is asserted after settle(). This part fails only if something thrown while
        // settling, such as from the late answer reaching the destroyed activity, gets to the
        // test.
        settle();
    }

    static void assertTabs(MainActivity activity, String... titles) {
        TabLayout tabs = activity.findViewById(R.id.news_tabs);
        // The count is compared first, so a missing or extra tab fails here, and getTabAt(i) below
        // stays within the tabs that exist.
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
    }

    static String channelData(MainActivity activity) {
        return activity.getSharedPreferences("saveChannel", Context.MODE_PRIVATE).getString("channelData", "");
    }

    private static int drawableOf(View image) {
        // Works only for an ImageView; any other view throws ClassCastException at the cast.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }
}
