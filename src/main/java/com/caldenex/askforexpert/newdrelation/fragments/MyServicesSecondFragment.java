/*
 * Has the same view and argument layout as the first page; only the factory differs, taking the id
 * list as given.
 */
package com.caldenex.askforexpert.newdrelation.fragments;

import java.util.ArrayList;

/**
 * 我的服务第二页，显示其余的服务 id
 */
public class MyServicesSecondFragment extends MyServicesFirstFragment {

    public static MyServicesSecondFragment newInstance(ArrayList<Integer> ids) {
        return withIds(new MyServicesSecondFragment(), ids);
    }
}
