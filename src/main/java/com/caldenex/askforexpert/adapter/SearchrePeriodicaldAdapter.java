/*
 * Builds the same rows as Allfieldadapter; the tests tell the two drop-down lists apart by this
 * type.
 */
package com.caldenex.askforexpert.adapter;

import android.content.Context;

/**
 * 高级检索 文献类型下拉列表的适配器，与检索字段列表一样每行一个名称
 */
public class SearchrePeriodicaldAdapter extends Allfieldadapter {

    public SearchrePeriodicaldAdapter(String[] items, Context context) {
        super(items, context);
    }
}
