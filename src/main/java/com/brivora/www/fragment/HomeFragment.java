/*
 * Builds the home screen: a pull-to-refresh RecyclerView whose header (banner, icon pager, four
 * promo tiles, ad image) and goods list are filled by several POST requests, all of which report
 * back through onAccessComplete, where the flag each request carries selects the handling block.
 * initData finds views and wires listeners, and initView then fires the requests and a version
 * check. The responses build adapters, category tabs and pop-ups. Category tabs and the pop-up
 * grid both call getHighReturn to load page one for a category id, and the scroll listener calls
 * addHighReturn for later pages using add_id and the shared page counter. Fields such as
 * is_refresh, isCheck, type_pop and tempButton carry state from a request to its response, and
 * scrolling also fades the title bar and toggles a back-to-top button.
 */
package com.brivora.www.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.brivora.www.R;
import com.brivora.www.adapter.HomeGridAdapter;
import com.brivora.www.adapter.HomeRecyAdapter;
import com.brivora.www.adapter.HomeViewPagerAdapter;
import com.brivora.www.adapter.HotBrandGridAdapter;
import com.brivora.www.adapter.UpdateAdapter;
import com.brivora.www.dao.BaseFragment;
import com.brivora.www.enty.Banner;
import com.brivora.www.enty.HighReturnGrid;
import com.brivora.www.enty.HomeGoods;
import com.brivora.www.enty.HomeGrid;
import com.brivora.www.enty.LocalImageHolderView;
import com.brivora.www.enty.Update;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.ui.MessageActivity;
import com.brivora.www.ui.MipcaCaptureActivity;
import com.brivora.www.ui.SearchActivity;
import com.brivora.www.ui.WebActivity;
import com.brivora.www.ui.newbrand.BrandNewActivity;
import com.brivora.www.utils.ActivityJump;
import com.brivora.www.utils.DensityUtil;
import com.brivora.www.utils.ImageUtils;
import com.brivora.www.utils.L;
import com.brivora.www.utils.SPUtils;
import com.brivora.www.utils.ScreenUtil;
import com.brivora.www.utils.Sign;
import com.brivora.www.utils.SystemTime;
import com.brivora.www.utils.Token;
import com.brivora.www.widget.HomeDownTimerView;
import com.brivora.www.widget.PopupWindowUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own click handler, network callback and banner item-click listener, so every
 * request and tap on this screen is routed back into methods of this one instance.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, NetAccess.NetAccessListener,
        OnItemClickListener {

    /**
     * view is the root layout; pop_main is the title bar that the category pop-up drops down from.
     */
    private View view, pop_main;
    private RecyclerView recyclerView;
    private HomeRecyAdapter adapter;
    private LinearLayout mLlDot, ll_today_rob, ll_today_new, ll_foot, ll_brand_to;
    private LayoutInflater inflater;
    /**
     * Number of icon pages, computed in initViewPager from grid_list size and pageSize.
     */
    private int pageCount;
    private HomeGridAdapter grid_adapter;
    private List<HomeGrid> grid_list;
    private Button ok, cancel;
    private GridView high_grid;
    private LinearLayoutManager linearLayoutManager;
    private List<HomeGoods> list;
    private LinearLayout ll_close, ll_goods;
    /**
     * Installed versionCode, read in initView, sent to the version check and reused by the update
     * dialog's cancel button.
     */
    private int version;
    private String pop_goods_title, pop_goods_price, pop_goods_fanli, fnuo_url, fnuo_id;
    private ImageView goods_img;
    private TextView goods_title, goods_price, goods_fanli;
    private String home_adv_url, home_adv_webType, pop_good_img, time;
    private ConvenientBanner ad_banner;

    private ImageView home_adv, change_img;
    /**
     * pageSize is the number of icons per pager page; radio_size is the category count from the
     * last "title" response and bounds every loop over the tab row.
     */
    private int pageSize = 10, radio_size;
    private List<View> mPagerList;
    private HotBrandGridAdapter high_adapter;
    /**
     * Current goods page: getHighReturn resets it to 1, addHighReturn advances it, and a failed
     * "add" response rolls it back.
     */
    private int page;
    private List<HighReturnGrid> high_list;
    private UpdateAdapter u_adapter;
    private PopupWindow popWindow, up_popPopupWindow;
    /**
     * Index of the dot that onPageSelected last updated, so the next page change can restyle it.
     */
    private int curIndex = 0;
    private HorizontalScrollView hScrollView;
    /**
     * Set when the user picks a category; the next "high" response clears it and scrolls the list
     * to its first item below the header.
     */
    private boolean isCheck = false;
    /**
     * Stays false until the first pull-to-refresh. While false, the banner, icon, tab and goods
     * requests pass showDialog(false); once true, those calls are skipped.
     */
    private boolean is_refresh = false;
    private TextView top_btn;
    private RelativeLayout home_title, ry;
    /**
     * lHeight is the scroll distance in pixels over which the title bar goes from transparent to
     * opaque; layoutTop is the header's scroll_layout bottom, kept current by a layout listener;
     * add_id is the category used when loading more pages.
     */
    private int lHeight = 221, lastVisibleItem, layoutTop, add_id;
    private PopupWindowUtils popupWindowUtils;
    private HomeDownTimerView homeDownTimerView;
    /**
     * "0" until the first pull-to-refresh sets "1"; the goods pop-up is shown only while it is
     * "0".
     */
    private String type_pop = "0";
    private View head_view;
    private LinearLayout scrollLinearLayout, returnLayout, ly;
    private ArrayList<Banner> banner;
    /**
     * mq queries the root layout and aq queries the separately inflated header.
     */
    private MQuery mq, aq;
    private ViewPager mPager;
    private ListView update_list;
    private RadioGroup radio;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment root is returned; the list header is inflated without being attached and is
        // handed to each new HomeRecyAdapter in the "high" response.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        head_view = inflater.inflate(R.layout.home_header, container, false);
        return view;
    }

    PtrClassicFrameLayout mPtrFrame;

    @Override
    public void initData() {
        // From KitKat on, the title row is padded by the status-bar height so its content sits
        // below the status bar area.
        ly = (LinearLayout) view.findViewById(R.id.title_ly);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            ly.setPadding(0, ScreenUtil.getStateHeight(getActivity()), 0, 0);
        }
        Window window = getActivity().getWindow();
        View decorView = window.getDecorView();
        // ORs the light-status-bar flag into the existing flags so the others are kept, asking for
        // dark status-bar icons over the light title.
        int option = decorView.getSystemUiVisibility();
        option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);

        mq = new MQuery(view);
        aq = new MQuery(head_view);
        mq.id(R.id.message_icon).clicked(this);
        mq.id(R.id.search_ly).clicked(this);
        // Uses the saved search hint when one is stored, and falls back to a fixed hint when the
        // preference is empty.
        String search_tv = SPUtils.getPrefString(getActivity(), "app_seach_str", "");
        if (!search_tv.equals("")) {
            mq.id(R.id.high_fy_search).text(search_tv);
        } else {
            mq.id(R.id.high_fy_search).text("搜淘宝/天猫宝贝，最高返80%");
        }
        ll_today_rob = (LinearLayout) head_view.findViewById(R.id.ll_today_rob);
        ll_today_new = (LinearLayout) head_view.findViewById(R.id.ll_today_new);
        ll_foot = (LinearLayout) head_view.findViewById(R.id.ll_foot);
        ll_brand_to = (LinearLayout) head_view.findViewById(R.id.ll_brand_to);
        ll_today_rob.setOnClickListener(this);
        ll_today_new.setOnClickListener(this);
        ll_foot.setOnClickListener(this);
        ll_brand_to.setOnClickListener(this);
        ad_banner = (ConvenientBanner) head_view.findViewById(R.id.banner);
        // Sizes the banner to full screen width and 0.52 of that as height, e.g. 1080 px wide
        // gives 561.6, truncated to 561 px. It then auto-turns every 5000 ms.
        ViewGroup.LayoutParams layoutParams = ad_banner.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(getActivity());
        double height = layoutParams.width * 0.52;
        layoutParams.height = (int) height;
        ad_banner.setLayoutParams(layoutParams);
        ad_banner.startTurning(5000);
        top_btn = (TextView) view.findViewById(R.id.top_btn);
        top_btn.setOnClickListener(this);
        home_title = (RelativeLayout) view.findViewById(R.id.pop_main);
        // Both bars start fully transparent. mutate() gives each view its own drawable state, so
        // changing alpha here does not alter other views that share the same background resource;
        // the scroll listener raises the alpha later.
        home_title.getBackground().mutate().setAlpha(0);
        ly.getBackground().mutate().setAlpha(0);
        scrollLinearLayout = (LinearLayout) head_view.findViewById(R.id.scroll_layout);
        returnLayout = (LinearLayout) view.findViewById(R.id.return_title);
        mq.id(R.id.scan_img).clicked(this);
        mq.id(R.id.change_item).clicked(this);
        list = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        pop_main = view.findViewById(R.id.pop_main);
        hScrollView = (HorizontalScrollView) view.findViewById(R.id.h_scrollview);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        home_adv = (ImageView) head_view.findViewById(R.id.home_adv);
        homeDownTimerView = (HomeDownTimerView) head_view.findViewById(R.id.rob_red_time);
        // Must come after mPtrFrame is looked up, since it installs the refresh handlers on it.
        initPullToRefresh();
        radio = (RadioGroup) view.findViewById(R.id.hot_radio);
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Walks the first radio_size children. The checked tab is enlarged and turned red,
                // page one of its category is requested, and it becomes add_id for paging. isCheck
                // makes that response scroll the list. Every other tab is reset to the plain
                // style.
                for (int j = 0; j < radio_size; j++) {
                    if (group.getChildAt(j) instanceof RadioButton) {
                        RadioButton re = (RadioButton) group.getChildAt(j);
                        if (re.getId() == checkedId) {
                            re.setTextSize(16);
                            re.setTextColor(getActivity().getResources().getColor(R.color.red));
                            isCheck = true;
                            getHighReturn(re.getId());
                            add_id = re.getId();
                        } else {
                            re.setTextSize(14);
                            re.setTextColor(getActivity().getResources().getColor(R.color.title_color));
                        }
                    }
                }
            }
        });
        initPopHomeGoods();
    }


    @Override
    public void initView() {
        // getData only queues requests. adapter stays null until the first "high" response creates
        // one, so this setAdapter call runs before any goods exist.
        getData();//获取服务器数据
        if (list != null) {
            recyclerView.setAdapter(adapter);
        }

        //记录头部布局底部位置
        ViewTreeObserver vto = scrollLinearLayout.getViewTreeObserver();
        // Fires on every global layout pass and is not removed, so layoutTop follows the header's
        // bottom edge as banner, icons and tiles load and resize it.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutTop = scrollLinearLayout.getBottom();

            }
        });

        // Looks up this app's own package to get its versionCode, then sends it as a string to the
        // server version check.
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = packInfo.versionCode;
        version("" + version);
    }

    private void initPopHomeGoods() {
    }

    private void initPullToRefresh() {
        // Lets the refresh header keep its last-update time keyed to this fragment.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh = true;
                getData();
                type_pop = "1";
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the list content is already at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mPtrFrame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                home_title.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                home_title.setVisibility(View.GONE);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            }
        });
    }


    //获取recycleview滑动距离
    public int getScrollY() {
        View c = recyclerView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }


    /**
     * Fires six independent requests; each response is handled by its own flag in
     * onAccessComplete, not in call order.
     */
    private void getData() {
        getBanner();//轮播
        getHomeGrid();//获取图标
        getTitle();
        getHomePic();
        getHomeTuWen();
        getPopHomeGoods();
    }

    /**
     * Requests banner slides with an empty parameter map; the "banner" response builds the
     * carousel.
     */
    private void getBanner() {
        HashMap<String, String> map = new HashMap<>();
        if (!is_refresh) {
            mq.request().setParams3(map).setFlag("banner").showDialog(false).byPost(
                    "http://www.app-server.example/?act=api&ctrl=getSlides", this);
        } else {
            mq.request().setParams3(map).setFlag("banner").byPost(
                    "http://www.app-server.example/?act=api&ctrl=getSlides", this);
        }
    }

    /**
     * Requests the icon list; the "home_grid" response rebuilds the icon pager.
     */
    private void getHomeGrid() {
        HashMap<String, String> map = new HashMap<>();
        if (!is_refresh) {
            mq.request().setParams3(map).setFlag("home_grid").showDialog(false).byPost(
                    "http://www.app-server.example/?act=api&ctrl=getIcon", this);
        } else {
            mq.request().setParams3(map).setFlag("home_grid").byPost(
                    "http://www.app-server.example/?act=api&ctrl=getIcon", this);
        }
    }

    /**
     * Requests categories with type "3"; the "title" response builds the tab row and the pop-up
     * grid data.
     */
    private void getTitle() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "3");
        if (!is_refresh) {
            mq.request().setParams3(map).setFlag("title").showDialog(false).byPost(
                    "http://www.app-server.example/?act=api&ctrl=getCates", this);
        } else {
            mq.request().setParams3(map).setFlag("title").byPost(
                    "http://www.app-server.example/?act=api&ctrl=getCates", this);
        }

    }

    /**
     * Requests the single ad image; these three requests never call showDialog, whatever
     * is_refresh holds.
     */
    private void getHomePic() {
        HashMap<String, String> map = new HashMap<>();
        mq.request().setParams3(map).setFlag("home_pic").byPost("http://www.app-server.example/?act=api&ctrl=getpic", this);
    }

    /**
     * Requests data for the four header tiles, handled under "home_tuwen".
     */
    private void getHomeTuWen() {
        HashMap<String, String> map = new HashMap<>();
        mq.request().setParams3(map).setFlag("home_tuwen").byPost("http://www.app-server.example/?act=api&ctrl=gettuwen", this);
    }

    /**
     * Requests the goods pop-up data, handled under "pophome".
     */
    private void getPopHomeGoods() {
        HashMap<String, String> map = new HashMap<>();
        mq.request().setParams3(map).setFlag("pophome").byPost("http://www.app-server.example/?act=api&ctrl=getkuang", this);
    }

    /**
     * Loads page one of a category: page resets to 1 and 20 items are asked for with the user
     * token. The "high" flag makes the response replace the whole list and adapter rather than
     * append.
     */
    private void getHighReturn(int id) {
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("sort", "1");
        map.put("is_index", "1");
        map.put("p", page + "");
        map.put("num", "20");
        map.put("cid", id + "");
        map.put("token", Token.getToken(getActivity()));
        if (!is_refresh) {
            mq.request().setParams3(map).setFlag("high").showDialog(false).byPost("https://www.app-server.example/?act=api&ctrl=getgoods", this);
        } else {
            mq.request().setParams3(map).setFlag("high").byPost("https://www.app-server.example/?act=api&ctrl=getgoods", this);
        }
    }

    /**
     * Advances page before building the request, so after page 1 the first call asks for p=2. The
     * "add" response appends results, and on failure decrements page so the next trigger asks for
     * the same page again.
     */
    private void addHighReturn(int id) {
        page = page + 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("sort", "1");
        map.put("is_index", "1");
        map.put("p", page + "");
        map.put("num", "20");
        map.put("cid", id + "");
        mq.request().setParams3(map).setFlag("add").byPost("http://www.app-server.example/?act=api&ctrl=getgoods", this);
    }

    @Override
    public void onClick(View v) {
        // ll_today_rob, ll_today_new and ll_foot also register this listener but have no case, so
        // their taps fall through the switch here.
        switch (v.getId()) {
            case R.id.top_btn:
                // Position 0 is the header row, so this returns the list to its very top.
                recyclerView.scrollToPosition(0);
                break;
            case R.id.change_item:
                // Opens the category grid pop-up below the title bar.
                shouPop();
                break;
            //启动摄像头进行扫描
            case R.id.scan_img:
                startActivity(new Intent(getActivity(), MipcaCaptureActivity.class));
                break;
            //跳转到消息中心
            case R.id.message_icon:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.search_ly:
                // SearchActivity is opened with fixed literal extras for temp, title, type and
                // cid.
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("temp", "0");
                intent.putExtra("title", "");
                intent.putExtra("type", "2");
                intent.putExtra("cid", "");
                startActivity(intent);
                break;
            //点击进入品牌特卖
            case R.id.ll_brand_to:
                getActivity().startActivity(new Intent(getActivity(), BrandNewActivity.class));
                break;
        }
    }

    //ViewPager数据填充
    private void initViewPager() {
        ry = (RelativeLayout) head_view.findViewById(R.id.ry);
        if (grid_list.size() > 5 && grid_list.size() <= 10) {
            ViewGroup.LayoutParams layoutParams = ry.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtil.dip2px(getActivity(), 160);
            ry.setVisibility(View.VISIBLE);
        } else if (grid_list.size() > 10) {
            ViewGroup.LayoutParams layoutParams = ry.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtil.dip2px(getActivity(), 170);
            ry.setVisibility(View.VISIBLE);
        } else if (grid_list.size() <= 0) {
            ry.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = ry.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtil.dip2px(getActivity(), 80);
            ry.setVisibility(View.VISIBLE);
        }
        mPager = (ViewPager) head_view.findViewById(R.id.viewpager);
        mLlDot = (LinearLayout) head_view.findViewById(R.id.ll_dot);
        inflater = LayoutInflater.from(getActivity());
        // Page count rounds up, e.g. 23 icons at 10 per page gives ceil(2.3) = 3 pages. Each page
        // is its own GridView whose adapter gets the full list plus its page index and page size.
        pageCount = (int) Math.ceil(grid_list.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            //每个页面都是inflater出来的GridView
            GridView appPage = (GridView) inflater.inflate(R.layout.header_home_grid, mPager, false);
            grid_adapter = new HomeGridAdapter(grid_list, getActivity(), i, pageSize);
            appPage.setAdapter(grid_adapter);
            grid_adapter.notifyDataSetChanged();

            mPagerList.add(appPage);
        }
        // The pager adapter receives every page view, after which setOvalLayout builds one dot per
        // page.
        mPager.setAdapter(new HomeViewPagerAdapter(mPagerList));
        setOvalLayout();
    }

    /**
     * Rebuilds the dot row for pageCount pages and hides it when there is exactly one page. At
     * start, dot 0 gets the unfocused drawable. On each page change, the previous curIndex dot
     * gets the focused drawable and the new page's dot gets the unfocused one.
     */
    public void setOvalLayout() {
        mLlDot.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(inflater.inflate(R.layout.layout_dot, null));
        }
        if (pageCount == 1) {
            mLlDot.setVisibility(View.GONE);
        }
        mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.page_indicator_unfocused);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int i, float v, int i1) {
            }

            //切换页面时更新指示点
            public void onPageSelected(int i) {
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.page_indicator_focused);
                mLlDot.getChildAt(i).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.page_indicator_unfocused);
                curIndex = i;
            }

            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Single callback for every request. The body is parsed first, then each block whose flag
     * matches runs. All of it sits in a try that prints and swallows exceptions, so a malformed
     * body or missing key ends handling of that response silently.
     */
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("banner")) {
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    // Parses the same array twice: as Banner objects for click lookups and as an
                    // image URL list for the pages. Positions therefore match, and onItemClick can
                    // index banner directly.
                    JSONArray jsarr = json.getJSONArray("data");
                    banner = (ArrayList<Banner>) JSON.parseArray(jsarr.toJSONString(), Banner.class);
                    ArrayList<String> img_list = new ArrayList<>();
                    for (int i = 0; i < jsarr.size(); i++) {
                        JSONObject data = jsarr.getJSONObject(i);
                        img_list.add(data.getString("img"));
                    }
                    ad_banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                        @Override
                        public LocalImageHolderView createHolder() {
                            return new LocalImageHolderView();
                        }
                    }, img_list)
                            .setPageIndicator(new int[]{R.drawable.page_indicator_focused, R.drawable.page_indicator_unfocused})
                            .setOnItemClickListener(this);
                }
            }
            if (flag.equals("home_grid")) {
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    // Each icon response replaces grid_list and rebuilds the whole pager from it.
                    JSONArray jsonArray = json.getJSONArray("data");
                    grid_list = JSON.parseArray(jsonArray.toJSONString(), HomeGrid.class);
                    initViewPager();
                }
            }
            if (flag.equals("home_pic")) {
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    // Only the first element is used. Its url is kept in a field for the click
                    // handler, and the image is shown only when it has a non-empty img.
                    JSONArray jsarr = json.getJSONArray("data");
                    JSONObject object1 = jsarr.getJSONObject(0);
                    home_adv_url = object1.getString("url");
                    home_adv_webType = object1.getString("webType");
                    home_adv.setPadding(0, 10, 0, 10);
                    aq.id(R.id.home_adv).image(object1.getString("img"));
                    if (jsarr.size() != 0 && !object1.getString("img").equals("")) {
                        home_adv.setVisibility(View.VISIBLE);
                    } else {
                        home_adv.setVisibility(View.GONE);
                    }
                    home_adv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("url", home_adv_url);
                            startActivity(intent);
                        }
                    });
                }
            }
            if (flag.equals("home_tuwen")) {
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    // Entries at index 0 to 3 fill the four tiles in order, and any further
                    // entries are ignored. Each tile click passes that entry's UIIdentifier,
                    // description and url to ActivityJump.
                    JSONArray jsarr = json.getJSONArray("data");
                    for (int i = 0; i < jsarr.size(); i++) {
                        final JSONObject j = jsarr.getJSONObject(i);
                        if (i == 0) {
                            aq.id(R.id.today_rob_logo_img).image(j.getString("image"));
                            aq.id(R.id.today_rob_title).text(j.getString("title"));
                            aq.id(R.id.today_rob_goods_img).image(j.getString("image2"));
                            time = j.getString("activity_time");
                            //计算活动剩余秒数
                            int end_time = Integer.parseInt(time) - Integer.parseInt(SystemTime.getTime());

                            if (end_time <= 0) {
                                homeDownTimerView.setTime(0, 0, 0);
                                homeDownTimerView.start();
                            } else {
                                int h = end_time / 3600;
                                int m = (end_time / 60) % 60;
                                int s = end_time % 60;
                                homeDownTimerView.setTime(h, m, s);
                                homeDownTimerView.start();
                            }
                            final String uiIdentifier = j.getString("UIIdentifier");
                            aq.id(R.id.ll_today_rob).clicked(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // j is captured, so description and url are read from it at
                                    // tap time.
                                    ActivityJump.getUIIdentifier(getActivity(), uiIdentifier, j.getString("description"), j.getString("url"));
                                }
                            });
                        }
                        if (i == 1) {
                            aq.id(R.id.today_new_logo_img).image(j.getString("image"));
                            aq.id(R.id.today_new_title).text(j.getString("title"));
                            aq.id(R.id.today_new_goods_img).image(j.getString("image2"));
                            aq.id(R.id.today_new_num).text("+" + j.getString("new_num"));
                            final String uiIdentifier = j.getString("UIIdentifier");
                            aq.id(R.id.ll_today_new).clicked(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityJump.getUIIdentifier(getActivity(), uiIdentifier, j.getString("description"), j.getString("url"));
                                }
                            });
                        }
                        if (i == 2) {
                            aq.id(R.id.foot_logo_img).image(j.getString("image"));
                            aq.id(R.id.foot_title).text(j.getString("title"));
                            aq.id(R.id.foot_goods_img).image(j.getString("image2"));
                            final String uiIdentifier = j.getString("UIIdentifier");
                            aq.id(R.id.ll_foot).clicked(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityJump.getUIIdentifier(getActivity(), uiIdentifier, j.getString("description"), j.getString("url"));
                                }
                            });
                        }
                        if (i == 3) {
                            aq.id(R.id.brand_logo_img).image(j.getString("image"));
                            aq.id(R.id.brand_title).text(j.getString("title"));
                            aq.id(R.id.brand_goods_img).image(j.getString("image2"));
                            final String uiIdentifier = j.getString("UIIdentifier");
                            aq.id(R.id.ll_brand_to).clicked(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityJump.getUIIdentifier(getActivity(), uiIdentifier, j.getString("description"), j.getString("url"));
                                }
                            });
                        }

                    }
                }
            }
            // radio_size takes the array size. tempButton is null only before any tabs exist, so
            // the first response builds them. Later responses (after a refresh) request category 0
            // and restyle the tab whose id is 0, without adding buttons.
            if (flag.equals("title")) {
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONArray jsarr = json.getJSONArray("data");
                    radio_size = jsarr.size();
                    if (tempButton == null) {
                        for (int i = 0; i < jsarr.size(); i++) {
                            JSONObject value = jsarr.getJSONObject(i);
                            // One borderless RadioButton per category, with the server's category
                            // id as its view id. The first is pre-checked, enlarged and red.
                            tempButton = new RadioButton(getActivity());
                            tempButton.setButtonDrawable(android.R.color.transparent);
                            tempButton.setPadding(25, 0, 25, 0);
                            tempButton.setText(value.getString("category_name"));
                            tempButton.setTextSize(14);
                            tempButton.setTextColor(getActivity().getResources().getColor(R.color.title_color));
                            if (i == 0) {
                                tempButton.setTextSize(16);
                                tempButton.setTextColor(getActivity().getResources().getColor(R.color.red));
                                tempButton.setChecked(true);
                            }
                            tempButton.setId(value.getInteger("id"));
                            radio.addView(tempButton);
                        }
                        // Loads page one for the first category and makes it the paging category.
                        // The same array is then reparsed as HighReturnGrid items that back the
                        // pop-up grid.
                        JSONObject v = jsarr.getJSONObject(0);
                        getHighReturn(v.getInteger("id"));
                        add_id = v.getInteger("id");
                        high_list = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                        high_adapter = new HotBrandGridAdapter(high_list, getActivity());
                    } else {
                        getHighReturn(0);
                        for (int i = 0; i < radio_size; i++) {
                            RadioButton re = (RadioButton) radio.getChildAt(i);
                            if (re.getId() == 0) {
                                re.setTextSize(16);
                                re.setTextColor(getActivity().getResources().getColor(R.color.red));
                                add_id = re.getId();
                            } else {
                                re.setTextSize(14);
                                re.setTextColor(getActivity().getResources().getColor(R.color.title_color));
                            }
                        }
                    }
                }
            }
            // The refresh spinner stops whether or not the call succeeded. On success the list and
            // adapter are replaced and the header is re-attached.
            if (flag.equals("high")) {
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONArray jsarr = json.getJSONArray("data");
                    list = JSON.parseArray(jsarr.toJSONString(), HomeGoods.class);
                    adapter = new HomeRecyAdapter(getActivity(), list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    // An empty result hides the section title. Fewer than 20 items (the requested
                    // page size) means no more pages, so the footer is turned off.
                    if (jsarr.size() == 0) {
                        mq.id(R.id.ll_high_jx_title).visibility(View.GONE);
                    } else {
                        mq.id(R.id.ll_high_jx_title).visibility(View.VISIBLE);
                    }
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    // Consumes isCheck by jumping to position 1 (first goods row after the header)
                    // with a 59 px offset.
                    if (isCheck == true) {
                        isCheck = false;
                        linearLayoutManager.scrollToPositionWithOffset(1, 59);
                    }
                    L.v("viewview1", "view");
                    // Removing before adding keeps repeated "high" responses from stacking
                    // duplicate scroll listeners.
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);//添加滑动事件
                }
            }
            if (flag.equals("add")) {
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONArray jsarr = json.getJSONArray("data");
                    // An empty page turns the footer off and stops, so the scroll trigger no
                    // longer loads more.
                    if (jsarr.size() == 0) {
                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), HomeGoods.class));
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Failure undoes the increment from addHighReturn, so the next attempt repeats
                    // this page.
                    page = page - 1;
                }
            }
            if (flag.equals("pophome")) {
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONArray jsarr = json.getJSONArray("data");
                    // The first entry's fields are stored for shouPopHomeGoods. The pop-up shows
                    // only when the body's success is "1", the image is non-empty and type_pop is
                    // still "0", and the shown goods are then saved to preferences.
                    if (jsarr.size() != 0) {
                        JSONObject object1 = jsarr.getJSONObject(0);
                        pop_good_img = object1.getString("goods_img");
                        fnuo_url = object1.getString("fnuo_url");
                        fnuo_id = object1.getString("fnuo_id");
                        pop_goods_title = object1.getString("goods_title");
                        pop_goods_price = object1.getString("goods_price");
                        pop_goods_fanli = object1.getString("fcommission");
                        if (json.getString("success").equals("1") && !object1.getString("goods_img").equals("")) {
                            if (type_pop.equals("0")) {
                                shouPopHomeGoods();
                                SPUtils.setPrefString(getActivity(), "fnuo_id", object1.getString("fnuo_id"));
                                SPUtils.setPrefString(getActivity(), "goods_title", object1.getString("goods_title"));
                                SPUtils.setPrefString(getActivity(), "goods_img", object1.getString("goods_img"));
                                SPUtils.setPrefString(getActivity(), "fnuo_url", object1.getString("fnuo_url"));
                            }
                        }
                    }
                }
            }
            if (flag.equals("update")) {
                // Unlike the other blocks, this one is not gated by NetResult. The dialog appears
                // when is_new is "1" and the server's version string differs from the saved
                // "my_version" value, which the dialog's cancel path writes.
                JSONObject data = json.getJSONObject("data");
                if (data.getString("is_new").equals("1")
                        && !data.getString("version").equals(SPUtils.getPrefString(getActivity(), "my_version", ""))) {
                    u_list = JSON.parseArray(data.getJSONArray("con").toJSONString(),
                            Update.class);
                    u_adapter = new UpdateAdapter(u_list, getActivity());
                    ShowUpdate(data.getString("url"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflated anew on each call to shouPopHomeGoods.
     */
    View pop_home_goods;

    /**
     * Reads the fields that the "pophome" block assigns just before calling it. A goods tap opens
     * fnuo_url through ActivityJump and closes the pop-up, and the close area only dismisses it.
     * It is centered over the activity's pop_like view.
     */
    private void shouPopHomeGoods() {
        pop_home_goods = LayoutInflater.from(getActivity()).inflate(R.layout.pop_home_good, null);
        popupWindowUtils = new PopupWindowUtils(getActivity(), pop_home_goods);
        goods_img = (ImageView) pop_home_goods.findViewById(R.id.goods_img);
        goods_title = (TextView) pop_home_goods.findViewById(R.id.goods_title);
        goods_price = (TextView) pop_home_goods.findViewById(R.id.goods_price);
        goods_fanli = (TextView) pop_home_goods.findViewById(R.id.goods_fanli);
        ImageUtils.setImage(getActivity(),pop_good_img,goods_img);
        goods_title.setText(pop_goods_title);
        goods_price.setText("￥" + pop_goods_price);
        goods_fanli.setText(pop_goods_fanli + "元");
        ll_close = (LinearLayout) pop_home_goods.findViewById(R.id.ll_close);
        ll_goods = (LinearLayout) pop_home_goods.findViewById(R.id.ll_goods);
        ll_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJump.toAliBaichuan(getActivity(), fnuo_url);
                popupWindowUtils.dismiss();
            }
        });
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowUtils.dismiss();
            }
        });
        popupWindowUtils.showAtLocation(getActivity().findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    }

    /**
     * Last tab created by the "title" block. Being non-null marks the tab row as already built.
     */
    private RadioButton tempButton;

    /**
     * Builds the category pop-up each time it opens, using the HotBrandGridAdapter from the first
     * "title" response. It is focusable, so it takes key and outside-touch events.
     */
    private void shouPop() {
        View pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_high_return, null);
        popWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        high_grid = (GridView) pop_view.findViewById(R.id.high_return_popgrid);
        high_grid.setAdapter(high_adapter);
        //1.得到屏幕
        Display d = getActivity().getWindowManager().getDefaultDisplay();
//2.取屏幕宽
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        // screenHalf holds a third of the display width, e.g. 360 on a 1080 px screen.
        final int screenHalf = d.getWidth() / 3;
        high_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popWindow.dismiss();
                // The tapped category's id string is parsed to an int, and page one of that
                // category is requested. isCheck makes its response scroll past the header, and
                // the loop below restyles the tabs to match.
                getHighReturn(Integer.parseInt(high_list.get(position).getId()));
                isCheck = true;
                for (int i = 0; i < radio_size; i++) {
                    RadioButton re = (RadioButton) radio.getChildAt(i);
                    if (re.getId() == Integer.parseInt(high_list.get(position).getId())) {
                        re.setTextSize(16);
                        re.setTextColor(getActivity().getResources().getColor(R.color.red));
                        //1. 获取滚动条当前见位置 和 选项卡左侧边 和 隐藏部分的宽度  结果是控制条向左挪多少
                        int scrollX2 = hScrollView.getScrollX();
                        int left = re.getLeft();
                        int leftScreen = left - scrollX2;
                        //3. 移动滚动条
                        hScrollView.smoothScrollBy(leftScreen - screenHalf, 0);
                        add_id = re.getId();
                    } else {
                        re.setTextSize(14);
                        re.setTextColor(getActivity().getResources().getColor(R.color.title_color));
                    }
                }
            }
        });
        change_img = (ImageView) pop_view.findViewById(R.id.change_img);
        change_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // Returning false lets every touch reach the pop-up's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // A background drawable is what lets a PopupWindow close on an outside touch on older
        // platform versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(pop_main);
    }

    /**
     * Drives title fading, the back-to-top button and load-more paging. It is added only after the
     * first "high" response, since it relies on adapter.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            boolean f = Math.abs(dy) > 0;
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            // Below lHeight the alpha scales linearly, e.g. scrollY 110 gives 255 * 110 / 221 =
            // 126. At or beyond lHeight both bars are fully opaque.
            if (getScrollY() < lHeight) {
                int l = (int) (255 * (new Float(getScrollY()) / new Float(lHeight)));
                //随滑动距离调整标题栏透明度
                home_title.getBackground().mutate().setAlpha(l);
                ly.getBackground().mutate().setAlpha(l);
            } else {
                home_title.getBackground().mutate().setAlpha(255);
                ly.getBackground().mutate().setAlpha(255);
            }
            // Past the header bottom, or once the header row has left the top, the return title
            // shows. The top button hides while scrolling down and shows while scrolling up, and a
            // zero dy leaves it as it was.
            if (getScrollY() > layoutTop || linearLayoutManager.findFirstVisibleItemPosition() > 0) {
                returnLayout.setVisibility(View.VISIBLE);
                if (f) {
                    if (dy > 0) {
                        top_btn.setVisibility(View.GONE);
                    } else {
                        top_btn.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                returnLayout.setVisibility(View.GONE);
                top_btn.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Once scrolling stops with the last adapter position visible and the footer still
            // enabled, the next page of add_id is requested.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                if (adapter.isShowFooter()) {
                    addHighReturn(add_id);
                }
            }
        }
    };

    /**
     * Posts the versionCode with a signature that Sign computes from "version" plus the code. It
     * uses setParams rather than setParams3 like the other requests.
     */
    private void version(String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("version", code);
        map.put("sign", Sign.getSign("version" + code));
        mq.request().setParams(map).setFlag("update").byPost("https://www.app-server.example/?act=api&ctrl=checkversion", this);
    }

    /**
     * Change entries from the update response's "con" array, backing the dialog's list.
     */
    private List<Update> u_list;
    private TextView u_title;

    /**
     * While the dialog is open the activity window is dimmed to 0.7 alpha, and dismissal restores
     * it to 1.
     */
    private void ShowUpdate(final String url) {
        View pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_update, null);
        up_popPopupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        up_popPopupWindow.setFocusable(true);
        LinearLayout update_ly = (LinearLayout) pop_view.findViewById(R.id.update_ly);
        final CheckBox check = (CheckBox) pop_view.findViewById(R.id.update_check);
        update_ly.setVisibility(View.VISIBLE);
        cancel = (Button) pop_view.findViewById(R.id.cancel);
        ok = (Button) pop_view.findViewById(R.id.ok);
        u_title = (TextView) pop_view.findViewById(R.id.pop_title);
        update_list = (ListView) pop_view.findViewById(R.id.update_list);
        u_title.setText("发现新版本，是否立即更新？");
        TextPaint tp = u_title.getPaint();
        tp.setFakeBoldText(true);
        update_list.setAdapter(u_adapter);
        cancel.setText("以后再说");
        ok.setText("马上更新");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                up_popPopupWindow.dismiss();
                // With the box ticked, versionCode + 1 is saved as "my_version", e.g. 12 saves
                // "13". A later update response carrying that same version string is then not
                // shown.
                if (check.isChecked()) {
                    SPUtils.setPrefString(getActivity(), "my_version", version + 1 + "");
                }

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                up_popPopupWindow.dismiss();
                // Opens the server-supplied URL with ACTION_VIEW.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);

        up_popPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        up_popPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        up_popPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Centered over the fragment root's pop_like view.
        up_popPopupWindow.showAtLocation((View) view.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    }

    /**
     * Banner tap: position indexes the banner list built from the same array as the page images,
     * and its url opens in WebActivity.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", banner.get(position).getUrl());
        startActivity(intent);
    }
}
