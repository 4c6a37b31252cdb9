/*
 * Lets the user drop channels from the saved channel list. onCreate reads the JSON, or
 * ChannelManager's default when none is stored, and shows one checked row per subscribed channel.
 * Row i always stands for subscribe entry i, and onPause relies on that. On pause it parses the
 * same JSON again, removes the entries whose rows are unchecked and stores the shorter list.
 */
package com.caldenex.askforexpert.newdrelation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.caldenex.askforexpert.newdrelation.ChannelManager;
import com.caldenex.askforexpert.newdrelation.entity.ServiceTitleEntity;
import com.caldenex.askforexpert.newdrelation.entity.SubscribeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理：列出 "saveChannel" 中保存的频道，取消勾选的在离开时删除，并设置 "changed" 让首页重建 tabs
 */
public class ChannelActivity extends Activity {
    private SharedPreferences sp;
    /**
     * Kept as raw JSON so that onPause can parse a fresh copy and edit that list.
     */
    private String channelData;
    private ListView channelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("saveChannel", Context.MODE_PRIVATE);
        channelData = sp.getString("channelData", "");
        // An empty string means nothing has been saved yet. The default is then shown, but it is
        // written back only if a channel is removed.
        if (channelData.equals("")) {
            channelData = ChannelManager.getManager().getServiceDefautl();
        }
        List<String> names = new ArrayList<>();
        for (SubscribeEntity entity : new Gson().fromJson(channelData, ServiceTitleEntity.class).getSubscribe()) {
            names.add(entity.getName());
        }
        channelList = new ListView(this);
        channelList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        channelList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Every row starts checked, so leaving without unchecking anything changes nothing.
        for (int i = 0; i < names.size(); i++) {
            channelList.setItemChecked(i, true);
        }
        setContentView(channelList);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Gson gson = new Gson();
        ServiceTitleEntity kept = gson.fromJson(channelData, ServiceTitleEntity.class);
        List<SubscribeEntity> channels = kept.getSubscribe();
        int count = channels.size();
        // Walks from the end so that each removal leaves the indexes still to be checked
        // unchanged. For example, with 4 rows and rows 0 and 2 unchecked, removing entry 2 and
        // then entry 0 keeps the channels of rows 1 and 3.
        for (int i = count - 1; i >= 0; i--) {
            if (!channelList.isItemChecked(i)) {
                channels.remove(i);
            }
        }
        // Writes only when something was removed, so just visiting the screen never sets
        // "changed"; apply stores the values asynchronously.
        if (channels.size() < count) {
            sp.edit().putString("channelData", gson.toJson(kept)).putBoolean("changed", true).apply();
        }
    }
}
