/*
 * Shows the titles of one news channel. The channel id comes from the arguments set by
 * newInstance. Once the view exists, the fragment registers itself with MainActivity under that id
 * and requests the channel's news, filling the list from the "data" array of the reply. Through
 * ScrollableListener, the home header asks it whether the list sits at its top.
 */
package com.caldenex.askforexpert.newdrelation.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.caldenex.askforexpert.Activity.MainActivity;
import com.caldenex.askforexpert.newdrelation.tools.ScrollableListener;
import com.caldenex.askforexpert.tools.CommonUrl;
import com.caldenex.askforexpert.tools.DLog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个频道的新闻列表
 */
public class NewsListFragment extends ListFragment implements ScrollableListener {

    /**
     * The id is both the registry key and the request parameter; a second channel with the same id
     * would replace this one in MainActivity's SparseArray.
     */
    public static NewsListFragment newInstance(int channelId) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putInt("id", channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration waits until the view exists, so getListView in isViewBeingDragged has a
        // list whenever the header asks.
        int channelId = getArguments().getInt("id");
        ((MainActivity) getActivity()).getmScrollableListenerArrays().put(channelId, this);
        // The reply arrives later through afinal's callback. Only onSuccess is handled, so after a
        // failed request the list never gets an adapter.
        new FinalHttp().get(CommonUrl.NEWS_LIST + "&id=" + channelId, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // Expects an object whose "data" array holds objects with a "title" string. A
                    // missing key or a wrong type throws JSONException, which is only logged, and
                    // the list then gets no adapter.
                    JSONArray data = new JSONObject(s).getJSONArray("data");
                    List<String> titles = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        titles.add(data.getJSONObject(i).getString("title"));
                    }
                    // The fragment may have been detached while the request ran; without this
                    // check the adapter would be built with a null context.
                    if (getActivity() != null) {
                        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
                    }
                } catch (JSONException e) {
                    DLog.d("NewsListFragment", e.toString());
                }
            }
        });
    }

    /**
     * @return 列表在顶部时为 true，此时下拉展开首页头部
     */
    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        // True when the list has no rows, or when its first visible row is item 0 and that row's
        // top is at or below the list's top edge. For example, a first row with top −12 is partly
        // scrolled off, so the result is false.
        ListView list = getListView();
        return list.getChildCount() == 0 || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0;
    }
}
