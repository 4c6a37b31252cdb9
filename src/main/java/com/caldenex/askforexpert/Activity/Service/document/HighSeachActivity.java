/*
 * Runs the advanced search screen. onCreate binds the layout's views and registers this activity
 * as their click listener. Tapping the field label or the document-type row marks that view
 * selected and drops a popup list below it, built from one of two fixed label arrays. Tapping a
 * list item shows a short toast with that label through T. Dismissing the popup clears the
 * selected state, and the back icon closes the screen.
 */
package com.caldenex.askforexpert.Activity.Service.document;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenex.askforexpert.R;
import com.caldenex.askforexpert.adapter.Allfieldadapter;
import com.caldenex.askforexpert.adapter.SearchrePeriodicaldAdapter;
import com.caldenex.askforexpert.tools.T;

/**
 * 高级检索页面
 */
public class HighSeachActivity extends Activity implements View.OnClickListener {
    private ImageView back;
    private RelativeLayout re_start_year;
    private RelativeLayout re_end_year;
    private RelativeLayout re_all_periodical;
    private TextView tv_start_year;
    private TextView tv_end_year;
    private TextView tv_all_periodical;
    private TextView tv_all;
    /**
     * Holds this activity. It is assigned first in onCreate and is later used to build the popups
     * and adapters and to show toasts.
     */
    private Activity context;
    /**
     * Labels for the field popup. The item click handler looks up the tapped position in this
     * array, so the adapter must list the items in array order.
     */
    final String[] allStr = new String[]{"标题", "关键词", "作者", "刊名", "第一作者", "作者机构", "中图分类号", "CN"};
    /**
     * Labels for the document-type popup, looked up by list position in the same way as allStr.
     */
    final String[] allPeriodcal = new String[]{"期刊论文", "学位论文", "会议论文"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_seach);
        // Views must be found before initlisener runs; otherwise setting listeners on the
        // still-null fields would throw.
        intview();
        intdata();
        initlisener();
    }

    private void intview() {
        re_start_year = (RelativeLayout) findViewById(R.id.re_start_year);
        re_end_year = (RelativeLayout) findViewById(R.id.re_end_year);
        re_all_periodical = (RelativeLayout) findViewById(R.id.re_all_periodical);
        tv_start_year = (TextView) findViewById(R.id.tv_start_year);
        tv_end_year = (TextView) findViewById(R.id.tv_end_year);
        tv_all_periodical = (TextView) findViewById(R.id.tv_all_periodical);
        tv_all = (TextView) findViewById(R.id.tv_all);
        back = (ImageView) findViewById(R.id.iv_back);
    }

    private void intdata() {

    }


    private void initlisener() {
        back.setOnClickListener(this);
        re_all_periodical.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        re_end_year.setOnClickListener(this);
        re_start_year.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon and the two popup triggers have cases here.
        switch (v.getId()) {
            case R.id.iv_back:
                context.finish();
                break;
            case R.id.tv_all:
                // Selected stays true while the popup is open and is reset to false by that
                // popup's dismiss listener.
                tv_all.setSelected(true);
                showPopAllFiled();
                break;
            case R.id.re_all_periodical:
                re_all_periodical.setSelected(true);
                showPop();
                break;

        }
    }

    /**
     * Builds a new ListView and PopupWindow on every call; nothing is cached between taps.
     */
    private void showPop() {
        ListView mlistview = new ListView(context);
        PopupWindow popupWindow = new PopupWindow(context);
        mlistview.setAdapter(new SearchrePeriodicaldAdapter(allPeriodcal, context));
        mlistview.setDividerHeight(0);
        // Focusable and outside-touchable, together with the background set below, let an outside
        // tap or the back key dismiss the popup, which triggers onDismiss.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.
                setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(mlistview);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                re_all_periodical.setSelected(false);
            }
        });
        // Anchored to the row, full width, 2 pixels below it.
        popupWindow.showAsDropDown(re_all_periodical, 0, 2);
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the array directly; for example, position 1 shows the
                // second label.
                T.showShort(context, allPeriodcal[position]);
            }
        });
    }

    /**
     * Inflates pop_listview and fills its ListView, with id lv, from allStr.
     */
    private void showPopAllFiled() {
        View v = View.inflate(context, R.layout.pop_listview, null);
        ListView mlistview = (ListView) v.findViewById(R.id.lv);
        mlistview.setAdapter(new Allfieldadapter(allStr, context));
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(v);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // The width is in raw pixels, so the popup's visible size varies with screen density.
        popupWindow.setWidth(263);

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_seach_lvbg));
        // Offset 25 pixels left of and 20 pixels below tv_all.
        popupWindow.showAsDropDown(tv_all, -25, 20);
        // The listener is attached after the popup is shown, but it still runs because dismissal
        // always happens later.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_all.setSelected(false);
            }
        });
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T.showShort(context, allStr[position]);
            }
        });

    }

    /**
     * Its onItemClick body is empty, so a list using this listener would ignore taps.
     */
    class MyOnItem implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }

}
