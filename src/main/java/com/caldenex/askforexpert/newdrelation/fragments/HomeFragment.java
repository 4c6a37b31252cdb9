/*
 * Builds the home screen: a toolbar with a pop-up menu, an auto-scrolling banner, a two-page pager
 * of subscribed services with indicator dots, and a tabbed pager of news channels under a header
 * that folds away while the user scrolls. onCreate seeds two default tabs and starts the banner
 * and channel requests. Their callbacks fill bannerImgs, ids, firstServeID and tabTitles, which
 * the inner adapters read again when told the data changed. Channel data is cached in the
 * "saveChannel" preferences and reloaded in onResume when the "changed" flag is set. Touches reach
 * ViewPagerHeaderHelper, and the header and news pager move together.
 */
package com.caldenex.askforexpert.newdrelation.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.caldenex.askforexpert.Activity.MainActivity;
import com.caldenex.askforexpert.Activity.Service.DynamicDtaileRealNameActivity;
import com.caldenex.askforexpert.Activity.Service.InfoDetailActivity;
import com.caldenex.askforexpert.Activity.Service.QuePerActivity;
import com.caldenex.askforexpert.DPApplication;
import com.caldenex.askforexpert.R;
import com.caldenex.askforexpert.model.ImageInfo;
import com.caldenex.askforexpert.newdrelation.ChannelManager;
import com.caldenex.askforexpert.newdrelation.ServiceAPI;
import com.caldenex.askforexpert.newdrelation.activity.ChannelActivity;
import com.caldenex.askforexpert.newdrelation.entity.ServiceTitleEntity;
import com.caldenex.askforexpert.newdrelation.entity.SubscribeEntity;
import com.caldenex.askforexpert.newdrelation.tools.ViewPagerHeaderHelper;
import com.caldenex.askforexpert.newdrelation.widget.TouchCallbackLayout;
import com.caldenex.askforexpert.tools.CommonUrl;
import com.caldenex.askforexpert.tools.DLog;
import com.caldenex.askforexpert.utils.CommonUtils;
import com.caldenex.askforexpert.utils.WeakHandler;
import com.caldenex.askforexpert.view.MyGallery;
import com.caldenex.sdk.stats.MobileAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeFragment extends Fragment implements ViewPagerHeaderHelper.OnViewPagerTouchListener, TouchCallbackLayout.TouchEventListener, View.OnClickListener {
    private static final String LOG_TAG = "HomeFragment";
    /**
     * 头部下滑需要的控件，@see {@link #headerExpand(long)} , {@link #headerFold(long)}
     */
    private View mHeaderLayoutView;
    /**
     * 定制tabs的viewpager
     */
    private ViewPager newsViewPager;
    /**
     * tablayout 的子控件
     */
    private TextView addNews;
    /**
     * tablayout
     */
    private TabLayout newsTab;
    /**
     * newsTab下Fragment对应的viewPager的Adapter
     */
    private NewsViewPagerAdapter newsViewPagerAdapter;
    /**
     * 定制tabs的tab名称
     */
    private List<Map<String, Object>> tabTitles;
    /**
     * 我的服务Fragment对应的ViewPager
     */
    private ViewPager mServicesViewPager;
    /**
     * 我的服务Fragment对应的Adapter
     */
    private ServicesPagerAdapter servicesPagerAdapter;
    /**
     * 我的服务对应的id
     */
    private ArrayList<Integer> ids = new ArrayList<>();
    /**
     * 点击添加时保存的当前tab位置
     */
    private int currentItem;
    /**
     * 我的服务 指示点的图片控件
     */
    private ImageView indicator1;
    /**
     * Shows the selected dot while the services pager is on its second page; indicator1 does the
     * same for the first page.
     */
    private ImageView indicator2;
    /**
     * 我的服务 指示点布局
     */
    private LinearLayout servicesIndicatorLayout;
    /**
     * 首页弹出的菜单
     */
    private PopupWindow menuWindow;
    /**
     * 首页右上角的 添加图标
     */
    private ImageButton homeFragmentAdd;
    /**
     * Tracks touch positions and the expanded or folded state of the header; created in
     * onCreateView, so the touch callbacks need the view to exist.
     */
    private ViewPagerHeaderHelper mViewPagerHeaderHelper;
    /**
     * Full header height in pixels. The header's translationY ranges from -mHeaderHeight when
     * folded to 0 when expanded, and the news pager sits at mHeaderHeight plus that offset.
     */
    private int mHeaderHeight;
    /**
     * Tab strip height in pixels; it is added to mHeaderHeight and passed to the helper's
     * intercept check.
     */
    private int mTabHeight;
    /**
     * System touch slop in pixels. In onMoveEnded, a net finger travel larger than this decides
     * the header's direction, whatever position the header stopped at.
     */
    private int mTouchSlop;

    //轮播图

    /**
     * 动画加载标题，和小点的显示
     */
    private TextView bannerTitle;
    private LinearLayout bannerIndicator;
    /**
     * Started only once the banner request has returned, with bannerImgs, the placeholder ids, the
     * dot layout and the title view.
     */
    private MyGallery bannerViewPager;
    /**
     * 轮播图数据
     */
    private List<ImageInfo> bannerImgs = new ArrayList<>();
    /**
     * Three placeholder drawables handed to the banner together with the loaded images.
     */
    private int[] imageId = {R.drawable.banner_default, R.drawable.banner_default, R.drawable.banner_default};

    /**
     * Shared by fold and expand, so both animations ease out the same way.
     */
    private Interpolator mInterpolator = new DecelerateInterpolator();
    /**
     * Upper bound in milliseconds for a header animation, and the duration used when the finger
     * lifts without a fling.
     */
    private static final long DEFAULT_DURATION = 300;
    /**
     * Factor that stretches the fling-based duration in headerMoveDuration.
     */
    private static final float DEFAULT_DAMPING = 1.5f;
    /**
     * The "saveChannel" preferences: "channelData" holds the last channel JSON and "changed" marks
     * that it needs reloading.
     */
    private SharedPreferences sp;
    /**
     * Empty for a guest, otherwise the application's PID; both requests send it.
     */
    private String userid;


    public HomeFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before the requests start, because parseData writes the channel cache through it.
        sp = getActivity().getSharedPreferences("saveChannel", Context.MODE_PRIVATE);
        // userid has to be set here, ahead of the two requests at the end of onCreate, because
        // both requests read it.
        if (DPApplication.isGuest) {
            userid = "";
        } else {
            userid = DPApplication.getPID();
        }

        // Two built-in channels with ids 1 and 2, so the news pager has tabs before the server
        // answers. parseData replaces them only when the server lists at least one channel of type
        // 1 or 2.
        tabTitles = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("id", 1);
        map.put("title", "要闻头条");
        tabTitles.add(map);

        Map<String, Object> map2 = new HashMap<>();
        map2.put("id", 2);
        map2.put("title", "医者故事");
        tabTitles.add(map2);

        // Started in onCreate, not onCreateView, so each fragment instance requests once rather
        // than on every view rebuild.
        requestBannerImgs();
        requestServNewsList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // initView must run first: registerListener and the code below use the views it looks up.
        initView(view);
        registerListener();

        mTouchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        mTabHeight = getResources().getDimensionPixelSize(R.dimen.tabs_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.viewpager_header_height);
        // The helper reports touch progress back through this fragment's OnViewPagerTouchListener
        // methods.
        mViewPagerHeaderHelper = new ViewPagerHeaderHelper(getActivity(), this);

        TouchCallbackLayout touchCallbackLayout = (TouchCallbackLayout) view.findViewById(R.id.content);
        // The content layout passes its touch events to this fragment, which forwards them to the
        // helper in onLayoutInterceptTouchEvent and onLayoutTouchEvent.
        touchCallbackLayout.setTouchEventListener(this);

        mHeaderLayoutView = view.findViewById(R.id.view_pager_header);
        // Both adapters use this fragment's child manager, so the pages follow this fragment's view.
        newsViewPagerAdapter = new NewsViewPagerAdapter(getChildFragmentManager());
        newsViewPager.setAdapter(newsViewPagerAdapter);
        // Binds the tab labels to getPageTitle; parseData binds them again after each data change.
        newsTab.setupWithViewPager(newsViewPager);

        // Starts the news pager pushed down by the header height, which matches the header at its
        // expanded offset of 0.
        ViewCompat.setTranslationY(newsViewPager, mHeaderHeight);//帖子

        servicesPagerAdapter = new ServicesPagerAdapter(getChildFragmentManager());
        mServicesViewPager.setAdapter(servicesPagerAdapter);//订阅的服务
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen selects the first channel tab.
        newsViewPager.setCurrentItem(0);

        if (sp.getBoolean("changed", false)) {
            DLog.d(LOG_TAG, "sp read");
            DLog.d(LOG_TAG, "changed = " + sp.getBoolean("changed", false));
            // The flag is cleared before the reload, so one change is applied only once.
            sp.edit().putBoolean("changed", false).apply();

            String newData = sp.getString("channelData", "");
            DLog.d(LOG_TAG, "new data = " + newData);
            // An empty cache leaves nothing local to show, so the channels are asked from the
            // server again.
            if (newData.equals("")) {
                requestServNewsList();
            } else {
                parseData(newData);
            }
        }
    }

    private void registerListener() {
        homeFragmentAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
        // Only onPageSelected acts. It swaps the two dot images; positions other than 0 and 1
        // leave them unchanged.
        mServicesViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 highlights indicator1 and position 1 highlights indicator2.
                switch (position) {
                    case 0:
                        indicator1.setImageResource(R.drawable.indicator_selected);
                        indicator2.setImageResource(R.drawable.indicator_normal);
                        break;
                    case 1:
                        indicator1.setImageResource(R.drawable.indicator_normal);
                        indicator2.setImageResource(R.drawable.indicator_selected);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        addNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers the tab in view when the channel editor opens; parseData logs it after
                // the reload.
                currentItem = newsViewPager.getCurrentItem();
                // Half a second after the channel screen is launched, the news pager is reset to
                // its first tab.
                new WeakHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        newsViewPager.setCurrentItem(0);
                    }
                }, 500);
                startActivity(new Intent(getActivity(), ChannelActivity.class));
            }
        });
    }

    private void initView(View view) {
        // Does nothing for a null view; every later use of these fields expects the lookups to
        // have found their views.
        if (view != null) {
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
            CommonUtils.setToolbar(getActivity(), toolbar);
            homeFragmentAdd = (ImageButton) view.findViewById(R.id.home_fragment_add);
            newsViewPager = (ViewPager) view.findViewById(R.id.news_viewpager);//定制的tabs
            newsTab = (TabLayout) view.findViewById(R.id.news_tabs);//要闻和微话题
            addNews = (TextView) view.findViewById(R.id.add);
            bannerViewPager = (MyGallery) view.findViewById(R.id.banner_gallery);//banner
            bannerTitle = (TextView) view.findViewById(R.id.banner_title);//banner标题
            bannerIndicator = (LinearLayout) view.findViewById(R.id.ovalLayout);//banner指示点
            servicesIndicatorLayout = (LinearLayout) view.findViewById(R.id.service_indicator_ll);
            indicator1 = (ImageView) view.findViewById(R.id.indicator_1);
            indicator2 = (ImageView) view.findViewById(R.id.indicator_2);
            mServicesViewPager = (ViewPager) view.findViewById(R.id.my_services_viewpager);//服务

        }
    }

    /**
     * 显示弹下来菜单
     */
    private void showPopupWindow() {

// 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.home_menu_layout, null);
// 设置按钮的点击事件
        TextView menuAddPatient = (TextView) contentView.findViewById(R.id.menu_add_patient);
        TextView menuAddFriend = (TextView) contentView.findViewById(R.id.menu_add_friend);
        TextView menuInviteFriend = (TextView) contentView.findViewById(R.id.menu_invite_friend);
        TextView menuMyCard = (TextView) contentView.findViewById(R.id.menu_my_id_card);
        // All four menu items are handled by this fragment's onClick.
        menuAddPatient.setOnClickListener(this);
        menuInviteFriend.setOnClickListener(this);
        menuAddFriend.setOnClickListener(this);
        menuMyCard.setOnClickListener(this);

        // A new window is built on each tap of the add button, and menuWindow always points to the
        // latest one.
        menuWindow = new PopupWindow();
// 设置弹出窗体的View
        menuWindow.setContentView(contentView);
// 设置弹出窗体的宽
        menuWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
// 设置弹出窗体的高
        menuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
// 设置弹出窗体可点击
        menuWindow.setFocusable(true);
        menuWindow.setTouchable(true);
        // Focus, outside touch and the background drawable set below together let a touch outside
        // the menu close it.
        menuWindow.setOutsideTouchable(true);
// 设置背景，使点击外部可关闭
        menuWindow.setBackgroundDrawable(new ColorDrawable());
        // Anchored below the add button in the toolbar.
        menuWindow.showAsDropDown(homeFragmentAdd);
        // Dims the activity to 0.8 while the menu is open; the dismiss listener restores full
        // opacity whether the menu closes by an outside touch or from onClick.
        CommonUtils.backgroundAlpha(getActivity(), 0.8f);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.backgroundAlpha(getActivity(), 1f);
            }
        });
    }

    private void closeMenuWindow() {
        // Does nothing when no menu has been created yet or the menu is already closed.
        if (menuWindow != null) {
            if (menuWindow.isShowing()) {
                menuWindow.dismiss();
            }
        }
    }

    /**
     * 获取轮播图图片url
     */
    private void requestBannerImgs() {

        FinalHttp finalHttp = new FinalHttp();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(CommonUrl.IMAGE_FOUCE).append("&userid=").append(userid);
        finalHttp.get(stringBuilder.toString(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    // Only code 0 counts as success; any other code leaves the banner unstarted.
                    if (code == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each entry must carry all seven fields. A missing field throws
                        // JSONException, which ends the loop with the earlier entries already
                        // added and no message sent.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setUrl(jo.getString("url"));
                            imageInfo.setImgUrl(jo.getString("imgUrl"));
                            imageInfo.setTitle(jo.getString("title"));
                            imageInfo.setType(jo.getInt("type"));
                            imageInfo.setDescription(jo.getString("description"));
                            imageInfo.setArticleImgUrl(jo.getString("articleImageUrl"));
                            imageInfo.setId(jo.getString("id"));
                            // Entries are appended to bannerImgs rather than replacing its
                            // contents.
                            bannerImgs.add(imageInfo);
                        }
                        // The banner is started through mHandler with what = 1, not directly from
                        // this callback.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Handles what = 1 by starting the banner and wiring its click handler; any other code is
     * ignored. It always reports the message as handled.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1://请求了服务器数据
                    // Rotates every three seconds, with point_focus marking the current dot and
                    // point_default the others.
                    bannerViewPager.start(bannerImgs, imageId, 3 * 1000, bannerIndicator, bannerTitle, R.drawable.point_focus, R.drawable.point_default);
                    bannerViewPager.setMyOnItemClickListener(new MyGallery.MyOnItemClickListener() {
                        @Override
                        public void onItemClick(int curIndex) {
                            // Logs the click as "pic" plus the index, so the third image gives
                            // "pic2", to both analytics agents.
                            MobclickAgent.onEvent(getActivity(), "pic" + curIndex);
                            MobileAgent.onEvent(getActivity(), "pic" + curIndex);
                            // The item's type picks the screen: 0 opens a post, 1 a linked page, 2
                            // a dynamic entry. Any other type opens nothing but still applies the
                            // fade transition below.
                            if (bannerImgs.get(curIndex).getType() == 0) {  //此时 跳转去帖子
                                Intent intent = new Intent(DPApplication.applicationContext, QuePerActivity.class);
                                intent.putExtra("id", bannerImgs.get(curIndex).getId());
                                intent.putExtra("imageUrl", bannerImgs.get(curIndex).getArticleImgUrl());
                                intent.putExtra("isfrom", bannerImgs.get(curIndex).getTitle());
                                // System.nanoTime() is appended as a time parameter, so each open
                                // produces a different URL.
                                intent.putExtra("content_url", bannerImgs.get(curIndex).getUrl() + "&time=" + System.nanoTime());
                                intent.putExtra("description", bannerImgs.get(curIndex).getDescription());
                                startActivity(intent);
                            } else if (bannerImgs.get(curIndex).getType() == 1) {
//                                 此时跳转去 外链页面
                                Intent intent = new Intent(DPApplication.applicationContext, InfoDetailActivity.class);
                                intent.putExtra("title", bannerImgs.get(curIndex).getTitle());
                                intent.putExtra("url", bannerImgs.get(curIndex).getUrl());
                                intent.putExtra("imageurl", bannerImgs.get(curIndex).getArticleImgUrl());
                                intent.putExtra("ids", bannerImgs.get(curIndex).getId());
                                startActivity(intent);
                            } else if (bannerImgs.get(curIndex).getType() == 2) {
                                Intent intent = new Intent(DPApplication.applicationContext, DynamicDtaileRealNameActivity.class);
                                intent.putExtra("type", "1");
                                intent.putExtra("dynamicid", bannerImgs.get(curIndex).getId());
                                startActivity(intent);
                            }
                            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    });
                    break;
                default:
                    break;
            }

            return true;
        }
    });


    /**
     * Service id for the first services page. It stays 999 until parseData finds a type 1 service
     * at index 0; the same 999 is also appended as the last entry of ids.
     */
    private int firstServeID = 999;

    /**
     * 请求订阅的服务和定制的tabs
     */
    private void requestServNewsList() {
        FinalHttp finalHttp = new FinalHttp();
        String urlHead = "http://pre.service.example/app/1.2/test.php";

        // The answer to this request is only written to the log.
        finalHttp.get(urlHead, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                DLog.i(LOG_TAG, "请求头测试" + s);
            }
        });
        // Asks for the user's services and subscribed channels; the reply is passed to parseData.
        ServiceAPI.getInstance().getServiceData(userid, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                DLog.i(LOG_TAG, "服务定制数据" + s);
                // An answer that comes after this fragment has left its activity is dropped.
                if (isAdded()) {
                    parseData(s);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });


    }

    /**
     * 解析 requestServNewsList 返回的 s
     *
     * @param s
     */
    private void parseData(String s) {
        Gson gson = new Gson();
        // Gson maps the whole reply onto ServiceTitleEntity. A non-zero code only shows its msg as
        // a toast and leaves all state as it was.
        ServiceTitleEntity servicesTitle = gson.fromJson(s, ServiceTitleEntity.class);
        if (servicesTitle.getCode() == 0) {
            DLog.i(LOG_TAG, "解析数据订阅服务等" + servicesTitle.getCode() + "服务数据" + (servicesTitle.getSubscribe() == null));
            // 上半部分 - 服务对应的信息
            if (servicesTitle.getServe() != null) {
                // Only type 1 services count. If index 0 is type 1 it becomes firstServeID, and
                // type 1 services at later indexes go to temp. Example: types [1,1,2,1] with ids
                // [5,6,7,8] give firstServeID 5 and temp [6,8].
                int size = servicesTitle.getServe().size();
                ArrayList<Integer> temp = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    DLog.i(LOG_TAG, "服务数据" + servicesTitle.getServe().get(i).getName());
                    if (servicesTitle.getServe().get(i).getType() == 1) {
                        if (i == 0) {
                            firstServeID = servicesTitle.getServe().get(i).getId();
                        } else {
                            temp.add(servicesTitle.getServe().get(i).getId());
                        }
                    }
                }
                // ids is rebuilt from temp on each reply instead of being appended to.
                if (ids != null) {
                    if (ids.size() > 0) {
                        ids.clear();
                    }
                    ids.addAll(temp);
                }
                // With extra services, 999 is appended, so [6,8] becomes [6,8,999] and the dots
                // are shown. With none, ids stays empty, the adapter reports one page and the dots
                // are hidden.
                if (ids == null || ids.size() <= 0) {
                    servicesIndicatorLayout.setVisibility(View.GONE);
                } else {
                    ids.add(999);
                    servicesIndicatorLayout.setVisibility(View.VISIBLE);
                }
                // Makes the services pager rebuild its pages from the new firstServeID and ids.
                servicesPagerAdapter.notifyDataSetChanged();
            }

            // 下半部分 - 订阅的 具体的要闻和微话题
            List<SubscribeEntity> subscribe = servicesTitle.getSubscribe();
            if (subscribe != null && subscribe.size() > 0) {
                // The whole reply, not only its subscription part, is cached so onResume can feed
                // it back into parseData.
                sp.edit().putString("channelData", s).apply();//保存数据
                DLog.d(LOG_TAG, "subscribe = " + subscribe.size() + ", " + subscribe.toString());
                List<Map<String, Object>> temp = new ArrayList<>();
                for (int i = 0; i < subscribe.size(); i++) {
                    SubscribeEntity entity = subscribe.get(i);
                    // Only types 1 and 2 become tabs; if none match, the current tabTitles stay as
                    // they are.
                    if (entity.getType() == 1 || entity.getType() == 2) {//要闻 和 微话题
                        Map<String, Object> map = new HashMap<>();
                        map.put("id", entity.getId());
                        map.put("title", entity.getName());
                        temp.add(map);
                        DLog.d(LOG_TAG, "datas.size = " + temp.size());
                    }
                }
                DLog.d(LOG_TAG, "datas = " + temp.size());
                if (temp.size() > 0) {
                    if (tabTitles != null) {
                        if (tabTitles.size() > 0) {
                            tabTitles.clear();
                        }
                        tabTitles.addAll(temp);
                    }
                }

            } else {//当前站点未订阅要闻
                // With no subscriptions, ChannelManager's default data is cached instead, and
                // tabTitles stay unchanged.
                sp.edit().putString("channelData", ChannelManager.getManager().getServiceDefautl()).apply();
            }
            DLog.d(LOG_TAG, "tabTitles = " + tabTitles.toString());
            // The news pages are rebuilt below and list themselves again, in page order.
            ((MainActivity) getActivity()).getmScrollableListenerArrays().clear();
            // Because getItemPosition returns POSITION_NONE, every news page is removed and
            // re-added. FragmentPagerAdapter reattaches a page whose getItemId is unchanged and
            // builds new pages for new ids.
            newsViewPagerAdapter.notifyDataSetChanged();//设置的数据不同，适配器也要更新
            DLog.d(LOG_TAG, "CURRENT_ITEM = " + currentItem);
            // Binding again makes the TabLayout rebuild its labels from the new tabTitles.
            newsTab.setupWithViewPager(newsViewPager);
            DLog.d(LOG_TAG, "tablayout_selected = " + newsTab.getSelectedTabPosition() + ", " + newsViewPager.getCurrentItem());
        } else {
            Toast.makeText(getActivity(), servicesTitle.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

//    region 配合viewPager做上滑下滑等的处理
    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        // Asks the scroll listener stored at the current page index whether its content is being
        // dragged, so that page must already have registered with MainActivity.
        return ((MainActivity) getActivity()).getmScrollableListenerArrays().valueAt(newsViewPager.getCurrentItem()).isViewBeingDragged(event);
    }

    @Override
    public void onMoveStarted(float y) {

    }

    @Override
    public void onMove(float y, float dy) {
        // dy is added to the header's current offset and the result is clamped. At 0 or above the
        // header snaps fully open, at -mHeaderHeight or below it snaps shut, and in between both
        // views move at once. Example: height 200, offset -50, dy -30 gives -80, so the pager sits
        // at 120.
        float headerY = ViewCompat.getTranslationY(mHeaderLayoutView);
        headerY += dy;
        if (headerY >= 0) {
            headerExpand(0);
        } else if (headerY <= -mHeaderHeight) {
            headerFold(0);
        } else {
            ViewCompat.animate(mHeaderLayoutView).translationY(headerY).setDuration(0).start();
            ViewCompat.animate(newsViewPager).translationY(mHeaderHeight + headerY)
                    .setDuration(0)
                    .start();
        }
    }

    @Override
    public void onMoveEnded(boolean flinged, float vy) {
        float headerY = ViewCompat.getTranslationY(mHeaderLayoutView);
        // Acts only when the header has stopped part way between its two ends.
        if (headerY != 0 && headerY != -mHeaderHeight) {
            // Initial minus last Y below -mTouchSlop means the finger moved down, so the header
            // opens. Above mTouchSlop it moved up and the header folds. Within the slop the nearer
            // end wins: with height 200, an offset of -80 is above -100, so the header opens.
            if (mViewPagerHeaderHelper.getInitialMotionY() - mViewPagerHeaderHelper.getLastMotionY() < -mTouchSlop) {
                headerExpand(headerMoveDuration(true, headerY, flinged, vy));
            } else if (mViewPagerHeaderHelper.getInitialMotionY() - mViewPagerHeaderHelper.getLastMotionY() > mTouchSlop) {
                headerFold(headerMoveDuration(false, headerY, flinged, vy));
            } else if (headerY > -mHeaderHeight / 2f) {
                headerExpand(headerMoveDuration(true, headerY, flinged, vy));
            } else {
                headerFold(headerMoveDuration(false, headerY, flinged, vy));
            }
        }
    }

    @Override
    public boolean onLayoutInterceptTouchEvent(MotionEvent motionEvent) {
        // The helper gets the combined header and tab height for its intercept decision.
        return mViewPagerHeaderHelper.onLayoutInterceptTouchEvent(motionEvent, mTabHeight + mHeaderHeight);
    }

    @Override
    public boolean onLayoutTouchEvent(MotionEvent motionEvent) {
        return mViewPagerHeaderHelper.onLayoutTouchEvent(motionEvent);
    }

    private long headerMoveDuration(boolean isExpand, float headerY, boolean fling, float vy) {
        long duration = DEFAULT_DURATION;
        // Without a fling the fixed DEFAULT_DURATION is returned.
        if (fling) {
            float distance;
            // Expanding has |headerY| left to travel, and folding has the rest of the header
            // height.
            if (isExpand) {
                distance = Math.abs(headerY);
            } else {
                distance = Math.abs(mHeaderHeight) - Math.abs(headerY);
            }
            // Duration is the time to cover the remaining distance at the fling speed, stretched
            // by DEFAULT_DAMPING and capped at DEFAULT_DURATION. Example: header height 200 px,
            // headerY -50, folding, vy 3000 px/s gives 150 px at 3 px/ms, so 50 ms * 1.5 = 75
            // ms. A zero vy divides to infinity, which the cap brings back to 300 ms.
            duration = (long) (distance / (Math.abs(vy) / 1000) * DEFAULT_DAMPING);
            if (duration > DEFAULT_DURATION) {
                duration = DEFAULT_DURATION;
            }
        }
        return duration;
    }

    private void headerFold(long duration) {
        // Moves the header fully up and the pager to the top, then records the folded state in the
        // helper.
        ViewCompat.animate(mHeaderLayoutView).translationY(-mHeaderHeight).setDuration(duration).setInterpolator(mInterpolator).start();
        ViewCompat.animate(newsViewPager).translationY(0).setDuration(duration).setInterpolator(mInterpolator).start();
        mViewPagerHeaderHelper.setHeaderExpand(false);
    }

    private void headerExpand(long duration) {
        // Moves the header back to 0 and the pager down by the header height, then records the
        // expanded state in the helper.
        ViewCompat.animate(mHeaderLayoutView).translationY(0).setDuration(duration).setInterpolator(mInterpolator).start();
        ViewCompat.animate(newsViewPager).translationY(mHeaderHeight).setDuration(duration).setInterpolator(mInterpolator).start();
        mViewPagerHeaderHelper.setHeaderExpand(true);
    }
// endregion 配合viewPager做上滑下滑等的处理

    //    菜单点击事件
    @Override
    public void onClick(View view) {
        // Any menu item closes the menu first; each item then only shows a toast with its label.
        closeMenuWindow();
        switch (view.getId()) {
            case R.id.menu_add_patient://添加患者
                Toast.makeText(getActivity(), "添加患者", Toast.LENGTH_SHORT).show();


                break;
            case R.id.menu_add_friend://添加好友
                Toast.makeText(getActivity(), "添加好友", Toast.LENGTH_SHORT).show();


                break;
            case R.id.menu_invite_friend://邀请好友

                Toast.makeText(getActivity(), "邀请好友", Toast.LENGTH_SHORT).show();


                break;
            case R.id.menu_my_id_card://我的名片

                Toast.makeText(getActivity(), "我的名片", Toast.LENGTH_SHORT).show();


                break;
        }
    }


    /**
     * "新闻" Tab下的ViewPager的Adapter
     */
    private class NewsViewPagerAdapter extends FragmentPagerAdapter {

        public NewsViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is built from its channel's id, which is cast to Integer, so every map in
            // tabTitles must store the id that way.
            return NewsListFragment.newInstance((Integer) tabTitles.get(position).get("id"));
        }

        @Override
        public int getCount() {
            return tabTitles == null ? -1 : tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (String) tabTitles.get(position).get("title");
        }

        /**
         * Pages are kept by channel id, so changed channels get their own pages.
         */
        @Override
        public long getItemId(int position) {
            return (Integer) tabTitles.get(position).get("id");
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE removes and re-adds every page on notifyDataSetChanged, and
            // the stored pages are then matched by getItemId.
            return POSITION_NONE;
        }
    }

    private class ServicesPagerAdapter extends FragmentStatePagerAdapter {

        public ServicesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Page 1 shows the extra service ids when ids has any. Page 0, and page 1 while ids is
            // empty, show the service in firstServeID.
            if (position == 1) {
                if (ids != null && ids.size() > 0) {
                    fragment = MyServicesSecondFragment.newInstance(ids);
                } else {
                    fragment = MyServicesFirstFragment.newInstance(firstServeID);
                }
            } else {
                fragment = MyServicesFirstFragment.newInstance(firstServeID);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // One page while ids is empty, two once parseData has filled it.
            return ids == null || ids.size() <= 0 ? 1 : 2;
        }

        /**
         * Every change rebuilds both pages from firstServeID and ids.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
