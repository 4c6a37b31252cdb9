/*
 * Shared setup for the home-screen tests. start launches AppServer, takes MainActivity through its
 * full startup and waits for the network replies. login stores a user id and reruns
 * DPApplication.onCreate so that isGuest is computed again. The remaining helpers wait on the main
 * looper and reach pager pages.
 */
package com.caldenex.askforexpert;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.caldenex.askforexpert.Activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import server.AppServer;

/**
 * Starts the app against the server stand-in, as a guest unless {@link #login} came first.
 */
public class HomeTests {

    public static ActivityController<MainActivity> start() throws Exception {
        AppServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    public static void login(String pid) {
        // commit writes synchronously, so the id is stored before onCreate reads it back through
        // getPID.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("pid", pid).commit();
        ((DPApplication) RuntimeEnvironment.getApplication()).onCreate();
    }

    /**
     * Lets the requests finish and runs what they post to the main thread.
     */
    public static void settle() throws InterruptedException {
        // Thirty rounds of 50 ms give the background requests about 1.5 s in total. Each round
        // runs whatever they have posted so far, and anything arriving later is missed.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void advance(long millis) {
        // Moves the paused main looper's clock forward and runs the delayed tasks that fall due,
        // such as MyGallery's page turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The fragment that the pager pagerId shows at position.
     */
    public static Fragment page(MainActivity activity, int pagerId, int position) {
        ViewPager pager = activity.findViewById(pagerId);
        // With a fragment pager adapter, instantiateItem returns the fragment already made for
        // that position or adds a new one, and finishUpdate commits that transaction.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        pager.getAdapter().finishUpdate(pager);
        return page;
    }
}
