/*
 * Shows a list of service ids as text through the my_services string. The ids travel in the
 * fragment arguments under "ids", so they are still there when the fragment is recreated. withIds
 * is shared with MyServicesSecondFragment, whose factory passes a whole list instead of a single
 * id.
 */
package com.caldenex.askforexpert.newdrelation.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldenex.askforexpert.R;

import java.util.ArrayList;

/**
 * 我的服务第一页，显示传入的服务 id
 */
public class MyServicesFirstFragment extends Fragment {

    /**
     * Wraps the single id in a one-element list so that both pages read the same argument.
     */
    public static MyServicesFirstFragment newInstance(int serveId) {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(serveId);
        return withIds(new MyServicesFirstFragment(), ids);
    }

    /**
     * Generic so that each subclass gets back its own type without a cast.
     */
    static <F extends Fragment> F withIds(F fragment, ArrayList<Integer> ids) {
        Bundle args = new Bundle();
        args.putIntegerArrayList("ids", ids);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView services = new TextView(getActivity());
        services.setText(getString(R.string.my_services, getArguments().getIntegerArrayList("ids")));
        return services;
    }
}
