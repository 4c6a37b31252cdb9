/*
 * Hosts the home screen. On a first start it adds a HomeFragment as the window content. It also
 * keeps a registry of the news-channel lists, which NewsListFragment fills in under each channel
 * id as the lists' views are created.
 */
package com.caldenex.askforexpert.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;

import com.caldenex.askforexpert.newdrelation.fragments.HomeFragment;
import com.caldenex.askforexpert.newdrelation.tools.ScrollableListener;

/**
 * 程序入口，显示首页
 */
public class MainActivity extends AppCompatActivity {
    /**
     * 首页每个新闻频道的列表，以频道 id 为键，见 NewsListFragment
     */
    private SparseArray<ScrollableListener> mScrollableListenerArrays = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // HomeFragment itself and adding one here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commit();
        }
    }

    public SparseArray<ScrollableListener> getmScrollableListenerArrays() {
        return mScrollableListenerArrays;
    }
}
