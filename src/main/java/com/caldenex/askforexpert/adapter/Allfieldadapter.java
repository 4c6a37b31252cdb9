/*
 * Shows each given string as one row of the platform's one-line list item, in array order.
 */
package com.caldenex.askforexpert.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 高级检索 检索字段下拉列表的适配器，每行一个字段名
 */
public class Allfieldadapter extends ArrayAdapter<String> {

    public Allfieldadapter(String[] items, Context context) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
