/*
 * Shows a paged, pull-to-refresh list of goods under a header that holds a banner carousel and a
 * horizontal category bar, with a second copy of that bar floating at the top once the banner
 * scrolls away. initView opens a loading dialog and posts the banner, category and first goods
 * requests. Every response comes back through onAccessComplete, which branches on the flag string
 * given to the request. Category picks set cid and call getDetail, and the filter screen's result
 * sets the keyword, price and sort fields and calls screen_goods; both reset page to 1, and
 * AddDetail advances it when the scroll listener reaches the end. The shared fields cid,
 * lastPositon, isCheck and page link these paths, so changing how one path uses them changes the
 * others.
 */
package com.brivora.www.fragment.newfragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.brivora.www.R;
import com.brivora.www.adapter.ClassifyAdapter;
import com.brivora.www.adapter.HighReturnGridAdapter;
import com.brivora.www.adapter.HomeRecyAdapter;
import com.brivora.www.dao.BaseFragment;
import com.brivora.www.enty.Banner;
import com.brivora.www.enty.HighReturnGrid;
import com.brivora.www.enty.HomeGoods;
import com.brivora.www.enty.LocalImageHolderView;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.ui.ScreenGoodsActivity;
import com.brivora.www.ui.WebActivity;
import com.brivora.www.utils.DensityUtil;
import com.brivora.www.utils.ScreenUtil;
import com.brivora.www.permission.ToastUtils;
import com.brivora.www.utils.Token;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the title buttons and the back-to-top button, as the callback for
 * every network request, and as the banner carousel's item-click listener.
 */
public class HighQuanCopyFragment extends BaseFragment implements View.OnClickListener, NetAccess.NetAccessListener, OnItemClickListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager linearLayoutManagerclassify;
    private LinearLayoutManager linearLayoutManagerclassifyhead;
    private View head_view;
    private MQuery mq;
    private MQuery hq;
    /**
     * Rebuilt on each ShowPop call; being static, it is shared by every instance of this fragment.
     */
    public static PopupWindow popWindow;
    /**
     * initView first points this at a grid from an inflated popup layout that is never shown, so
     * the category response has a grid to give its adapter to; ShowPop then replaces it with the
     * grid of the popup it actually shows.
     */
    public GridView high_grid;
    private boolean isPrepared;
    private boolean is_remove = false;
    private HomeRecyAdapter adapter;
    private HighReturnGridAdapter high_adapter;
    /**
     * "0" means plain category browsing; onActivityResult sets "1", after which initView loads
     * through screen_goods instead of getDetail.
     */
    private String screen = "0";
    private String sort = "1";
    private String low_price = "";
    private String high_price = "";
    private String keyword = "";
    private String screen_cid = "";
    /**
     * Category id sent with getDetail and AddDetail; "0" at start, then replaced by category picks
     * and by the filter result.
     */
    private String cid = "0";
    /**
     * Sent as the type parameter of every goods request.
     */
    public static String type = "11";
    private LinearLayout returnLayout;
    private LinearLayout head_returnLayout;
    private LinearLayout scrollLinearLayout;
    /**
     * Page of the last goods request: getDetail and screen_goods set it to 1, AddDetail raises it,
     * and a failed "add" response lowers it again.
     */
    private int page;
    private View view;
    private ImageView change_img;
    private View pop_line;
    /**
     * Index of the selected category; both category bars mark this entry after each goods load,
     * and it is passed to the filter screen.
     */
    private int lastPositon = 0;
    /**
     * Pixel offset used when the list is scrolled after a category pick; its final value from
     * initData is the 50dp title bar height.
     */
    private int offset;
    /**
     * Set by a category pick so that the next "data" or "screen" response scrolls the new list
     * past the header; cleared once used.
     */
    private boolean isCheck = false;
    private LinearLayout ly;
    private TextView top_btn;
    /**
     * Updated on every scroll step and read when scrolling stops to decide whether to load the
     * next page.
     */
    private int lastVisibleItem;
    private Dialog mdialog;
    private List<HomeGoods> list;
    private List<HighReturnGrid> high_list;
    private List<HighReturnGrid> list_classify;
    private List<HighReturnGrid> list_classifyhead;
    private ClassifyAdapter classifyAdapter;
    private ClassifyAdapter classifyHeaderAdapter;
    private ConvenientBanner convenientBanner;
    private RecyclerView recycler_classify;
    private RecyclerView head_recycler_classify;
    /**
     * Bottom of the banner inside the header view, refreshed on each layout pass; the scroll
     * listener compares the list's scroll position with it.
     */
    private int layoutTop;
    /**
     * Parsed from the banner response in the same order as the carousel images, so a carousel
     * position indexes it directly.
     */
    private ArrayList<Banner> banner;
    PtrClassicFrameLayout mPtrFrame;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initData looks up every title and list view through it.
        view = inflater.inflate(R.layout.fragment_high_return_copy, container, false);
        return view;
    }

    @Override
    public void initData() {
        // On KitKat and later the title row is padded by the status bar height so its content is
        // not drawn under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ly = (LinearLayout)view.findViewById(R.id.title_ly);
            ly.setPadding(0, ScreenUtil.getStateHeight(getActivity()), 0, 0);
        }

        /**
         - `设置浅色状态栏`
         **/
        Window window = getActivity().getWindow();
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        // OR-ing the flag keeps whatever visibility flags the decor view already has while asking
        // for dark status bar icons.
        ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(ui);

        mq = new MQuery(view);
        // Inflated without a parent; each full goods load hands this view to the new adapter as
        // its header, and hq looks up views inside it.
        head_view = LayoutInflater.from(getActivity()).inflate(R.layout.header_banner_screen, null);
        hq = new MQuery(head_view);
        mq.id(R.id.img_logo).image(R.drawable.high_quan_logo);
        mq.id(R.id.change_item).clicked(this);
        mq.id(R.id.ll_shaixuan).clicked(this);

        pop_line = view.findViewById(R.id.line_high);
        //轮播
        convenientBanner = (ConvenientBanner) head_view.findViewById(R.id.banner);
        //宽满屏，高为宽的0.4
        ViewGroup.LayoutParams layoutParams = convenientBanner.getLayoutParams();
        // The banner spans the screen width with height 0.4 of it: a 1080 px wide screen gives a
        // 432 px tall banner.
        layoutParams.width = ScreenUtil.getScreenWidth(getActivity());
        double height = layoutParams.width * 0.4;

        layoutParams.height = (int) height;
        convenientBanner.setLayoutParams(layoutParams);
        // Pages the carousel automatically every 5000 ms.
        convenientBanner.startTurning(5000);
        scrollLinearLayout = (LinearLayout) head_view.findViewById(R.id.scroll_layout);

        returnLayout = (LinearLayout) view.findViewById(R.id.return_title);
        head_returnLayout = (LinearLayout) head_view.findViewById(R.id.head_return_title);

        ViewGroup.LayoutParams layoutParams1 = returnLayout.getLayoutParams();
        layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The floating category bar gets a fixed 50dp height, converted to pixels for this screen.
        layoutParams1.height = DensityUtil.dip2px(getActivity(),50);
        returnLayout.setLayoutParams(layoutParams1);

        // This banner height is overwritten a few lines below by the header bar height, so it is
        // not the value the list scrolls by.
        offset = layoutParams.height ;
        //设置头部title的宽高
        ViewGroup.LayoutParams layoutParams2 = head_returnLayout.getLayoutParams();
        layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams2.height = DensityUtil.dip2px(getActivity(),50);
        head_returnLayout.setLayoutParams(layoutParams2);

        // offset ends as the 50dp bar height in pixels, which scrollToPositionWithOffset later
        // uses so the chosen goods start just under the floating bar.
        offset = layoutParams2.height;

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        // mPtrFrame must be assigned above before this runs, since initPullToRefresh configures
        // it.
        initPullToRefresh();

        top_btn = (TextView) view.findViewById(R.id.top_btn);
        top_btn.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Two horizontal category lists are set up: this one in the fragment layout floats at the
        // top, and the one below lives in the scrolling header.
        recycler_classify = (RecyclerView) view.findViewById(R.id.recycler_classify);
        linearLayoutManagerclassify = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassify.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_classify.setLayoutManager(linearLayoutManagerclassify);

        head_recycler_classify = (RecyclerView) head_view.findViewById(R.id.head_recycler_classify);
        linearLayoutManagerclassifyhead = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassifyhead.setOrientation(LinearLayoutManager.HORIZONTAL);
        head_recycler_classify.setLayoutManager(linearLayoutManagerclassifyhead);
    }

    @Override
    public void initView() {
        high_grid = (GridView) (LayoutInflater.from(getActivity())).inflate(R.layout.pop_high_return, null).findViewById(R.id.high_return_popgrid);
        // Loading dialog that the user cannot cancel; the category response closes it one second
        // after success, or at once on failure.
        mdialog = new Dialog(getActivity(), R.style.LoadingProgressBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = mdialog.getWindow();
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            // Adds the translucent status bar flag to the dialog window while keeping its existing
            // flags.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);

            /**
             - `设置浅色状态栏`
             **/
            View decor = window.getDecorView();
            int ui = decor.getSystemUiVisibility();
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(ui);
        }
        mdialog.setContentView(R.layout.loading);
        mdialog.setCancelable(false);
        mdialog.show();

        // The three requests are independent and may complete in any order; if goods arrive before
        // categories, the goods branches skip rebuilding the category bars because their lists are
        // still null.
        getBanner();
        getData();
        // screen is "0" on first load; once a filter result has set it, later calls reload the
        // filtered list instead.
        if(screen.equals("0")){
                getDetail(cid, type);
        }else{
            screen_goods(keyword,low_price,high_price,sort);
        }
        ViewTreeObserver vto = convenientBanner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Recomputed on every layout pass, so layoutTop follows the banner's bottom even
                // after the banner is hidden or resized.
                layoutTop = convenientBanner.getBottom();
            }
        });

    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (is_remove) {
                    is_remove = false;
                }
                // A pull always reloads through getDetail, which still sends the current keyword
                // and price fields and cid; after a filter result cid equals screen_cid, so the
                // filter stays applied.
                getDetail(cid, type);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only while the content is scrolled to its very top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // Tuning of the pull gesture: 1.7 resistance, refresh triggered at 1.2 times the header
        // height, and the header kept in place while loading; setPullToRefresh(false) starts the
        // refresh on release rather than during the pull.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Registered again after every full list load, so it always reads the current adapter.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener(){
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            boolean isSignificantDelta;
            // A zero dy counts as no movement, leaving the back-to-top button as it was.
            isSignificantDelta= Math.abs(dy) > 0;
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            // Near the top (scroll no further than layoutTop and first visible position 0, or no
            // visible row) the back-to-top button hides; elsewhere it hides while scrolling down
            // (dy > 0) and shows while scrolling up.
            if (getScrollY() <= layoutTop && linearLayoutManager.findFirstVisibleItemPosition() <= 0){
                top_btn.setVisibility(View.GONE);
            }else {
                if (isSignificantDelta) {
                    if (dy > 0) {
                        top_btn.setVisibility(View.GONE);

                    } else {
                        top_btn.setVisibility(View.VISIBLE);
                    }
                }
            }

            // 滑过轮播图后显示顶部悬浮的分类栏
            if (getScrollY() <= layoutTop && linearLayoutManager.findFirstVisibleItemPosition() <= 0){
                returnLayout.setVisibility(View.GONE);
            }else {
                returnLayout.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads more only once scrolling stops with the last adapter position on screen: with
            // 22 items, lastVisibleItem must be 21. A short or empty page turns the footer off,
            // and that stops further loads here.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                //加载更多
                if (adapter.isShowFooter()) {
                    //获取更多
                    AddDetail(cid, type);
                }
            }
        }
    };
    // 获取数据
    private void getDetail(String cid, String type) {

        // A fresh category or refresh always starts from page 1, and its response replaces the
        // whole list.
        page = 1;

        HashMap<String, String> map = new HashMap<>();
        map.put("sort", sort);
        map.put("type", type);
        map.put("p", page + "");
        // 20 is the page size; every goods branch treats fewer than 20 rows as the last page.
        map.put("num", "20");
        map.put("cid", cid);
        map.put("keyword", keyword);
        map.put("price1", low_price);
        map.put("price2", high_price);
        map.put("token", Token.getToken(getActivity()));

        // The "data" flag sends the response to the branch that builds a new adapter and list.
        mq.request().setParams3(map).setFlag("data").showDialog(false).byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
    }

    // 加载数据
    private void AddDetail(String cid, String type) {

        // Raised before the request; the "add" branch lowers it again on failure so the same page
        // is asked for next time.
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("sort", sort);
        map.put("type", type);
        map.put("p", page + "");
        map.put("num", "20");
        map.put("cid", cid);
        map.put("keyword",keyword);
        map.put("price1",low_price);
        map.put("price2",high_price);
        map.put("token", Token.getToken(getActivity()));
        // The "add" response appends to the current list; it sends cid rather than screen_cid, but
        // after a filter result both hold the same value.
        mq.request().setParams3(map).setFlag("add").byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);

    }

    //筛选商品
    public void screen_goods(String keyword, String low_price, String high_price, String sort){
        // The parameters shadow the fields of the same names; onActivityResult sets the fields
        // first and passes them in, so on that path they match.
        page = 1;

        HashMap<String, String> map = new HashMap<>();
        map.put("sort", sort);
        map.put("type", type);
        map.put("p", page + "");
        map.put("num", "20");
        map.put("keyword", keyword);
        map.put("price1", low_price);
        map.put("price2", high_price);
        // The filter's category comes from screen_cid, set by the filter result.
        map.put("cid", screen_cid);
        map.put("token", Token.getToken(getActivity()));

        // The "screen" flag sends the response to the branch that rebuilds the list like "data"
        // but does not close the pull header.
        mq.request().setParams3(map).setFlag("screen").showDialog(false).byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
    }

    // 获得recyclerView的scrollY
    public int getScrollY() {
        int scrollY = 0;
        // With no child rows laid out the list counts as unscrolled and 0 is returned.
        View c = recyclerView.getChildAt(0);
        if (null == c) {
            return 0;
        }
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        // Treats every row above as tall as the first visible one: first visible position 3, child
        // height 200 px and child top −50 px give 50 + 600 = 650.
        scrollY = -c.getTop() + firstVisiblePosition * c.getHeight();
        // 当前y值=item高 乘以 item个数再减去当前view顶深度
        return scrollY;
    }

    private void getBanner(){
        HashMap<String, String> map = new HashMap<>();
        map.put("place", "103");
        // The "banner" flag routes the slides to the carousel branch.
        mq.request().setParams3(map).setFlag("banner").byPost("http://www.shop.example/?act=api&ctrl=getSlides",this);
    }

    // 获取头部类型
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // Asks for the same category type that the filter button later passes to the filter
        // screen.
        map.put("type", "3");
        // The "title" flag routes the category list to the branch that fills the popup grid and
        // both bars and closes the loading dialog.
        mq.request().setParams3(map).setFlag("title").byPost("http://www.shop.example/?act=api&ctrl=getCates", this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btn:
                // Jumps straight to the header at the top; the scroll listener then hides the
                // button and the floating bar.
                recyclerView.scrollToPosition(0);
                break;
            case R.id.change_item:
                ShowPop();
                break;

            case R.id.ll_shaixuan:
                // Request code 1 is the one onActivityResult checks; lastPositon lets the filter
                // screen know the current category.
                Intent intent = new Intent(getActivity(), ScreenGoodsActivity.class);
                intent.putExtra("type","3");
                intent.putExtra("lastPositon", lastPositon);
                startActivityForResult(intent,1);
                break;
        }
    }



    // 显示POPWINDOW

    private void ShowPop() {

        // Each call inflates a new popup layout and PopupWindow rather than reusing the previous
        // one.
        View pop_view = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_high_return, null);
        popWindow = new PopupWindow(pop_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        high_grid = (GridView) pop_view.findViewById(R.id.high_return_popgrid);
        getActivity().getWindow().getAttributes().alpha = 0.7f;
        // high_adapter stays null until the category response arrives, so a popup opened before
        // then shows an empty grid.
        high_grid.setAdapter(high_adapter);
        high_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick closes the popup, stores its index for the bars, sets isCheck so the
                // reloaded list scrolls past the header, and reloads page 1 of that category.
                popWindow.dismiss();
                lastPositon = position;
                isCheck = true;
                cid = high_list.get(position).getId();
                getDetail(cid, type);
            }
        });
        high_grid.setAlpha(0.85f);
        change_img = (ImageView) pop_view
                .findViewById(R.id.change_img);

        change_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        popWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false lets every touch reach the popup's own handling.
                return false;

            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }

        });
        // Giving the focusable popup a background lets touches outside it and the back key close
        // it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown right below the pop_line view.
        popWindow.showAsDropDown(pop_line);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {

        // Any exception while parsing or updating views is caught and printed, so a malformed
        // response leaves the screen as it was.
        try {
            if (flag.equals("banner")){
                if(NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                    // banner and img_list come from the same array in the same order, which
                    // onItemClick relies on to map a carousel position to a link.
                    banner = (ArrayList<Banner>) JSON.parseArray(jsarr.toJSONString(), Banner.class);
                    ArrayList<String> img_list = new ArrayList<>();
                    for (int i = 0;i<jsarr.size();i++){
                        JSONObject data = jsarr.getJSONObject(i);
                        img_list.add(data.getString("img"));
                        // This per-image toggle is followed by the size check below, which sets
                        // the final visibility after the loop.
                        if (data.getString("img").equals("")) {
                            convenientBanner.setVisibility(View.GONE);
                        }else{
                            convenientBanner.setVisibility(View.VISIBLE);
                        }
                    }
                    convenientBanner.setPages(
                            new CBViewHolderCreator<LocalImageHolderView>() {
                                @Override
                                public LocalImageHolderView createHolder() {
                                    return new LocalImageHolderView();
                                }
                            }, img_list)
                            //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_LEFT)
                            .setPageIndicator(new int[]{R.drawable.high_shuff_off, R.drawable.high_shuff_on})
                            .setOnItemClickListener(this);
                    // An empty slide list hides both the carousel and its divider in the header.
                    if (jsarr.size() == 0){
                        convenientBanner.setVisibility(View.GONE);
                        hq.id(R.id.banner_line_head).visibility(View.GONE);
                    }else {
                        convenientBanner.setVisibility(View.VISIBLE);
                        hq.id(R.id.banner_line_head).visibility(View.VISIBLE);
                    }
                }
            }

            if(flag.equals("title")){

                if(NetResult.isSuccess(getActivity(), success, object, error)){

                    JSONObject json = JSONObject.parseObject(object);
                    // Closes the loading dialog one second after the categories arrive, and only
                    // if it is still showing.
                    Handler handler = new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            if (mdialog.isShowing()){
                                mdialog.dismiss();
                            }
                        }
                    };
                    handler.sendEmptyMessageDelayed(0, 1000);
                    JSONArray jsarr = json.getJSONArray("data");
                    // Three separate lists are parsed from the same array, so the popup grid and
                    // the two bars each hold their own objects.
                    high_list = JSON.parseArray(jsarr.toJSONString(),HighReturnGrid.class);
                    high_adapter = new HighReturnGridAdapter(high_list ,getActivity());
                    high_grid.setAdapter(high_adapter);
                    // With no categories the header's category bar is hidden.
                    if (jsarr.size() == 0){
                        hq.id(R.id.head_return_title).visibility(View.GONE);
                    }else {
                        hq.id(R.id.head_return_title).visibility(View.VISIBLE);
                    }
                    list_classify = JSON.parseArray(jsarr.toJSONString(),HighReturnGrid.class);
                    classifyAdapter = new ClassifyAdapter(getActivity(),list_classify);
                    recycler_classify.setAdapter(classifyAdapter);
                    // A pick in the floating bar stores the index, sets isCheck so the new list
                    // starts just below the floating bar, takes that category's id and reloads
                    // page 1.
                    classifyAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, int position) {
                            lastPositon = position;
                            classifyAdapter.notifyDataSetChanged();
                            recycler_classify.scrollToPosition(position);
                            classifyAdapter.isCheckMap.put(position, true);
                            for (Map.Entry<Integer, Boolean> entry : classifyAdapter.isCheckMap.entrySet()) {
                                entry.setValue(false);
                            }
                            isCheck = true;
                            cid = list_classify.get(position).getId();
                            getDetail(cid, type);
                        }
                    });

                    list_classifyhead = JSON.parseArray(jsarr.toJSONString(),HighReturnGrid.class);
                    classifyHeaderAdapter = new ClassifyAdapter(getActivity(),list_classifyhead);
                    head_recycler_classify.setAdapter(classifyHeaderAdapter);
                    // A pick in the header bar does the same but leaves isCheck unset, so the
                    // reloaded list is not scrolled to position 1.
                    classifyHeaderAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, int position) {
                            lastPositon = position;
                            classifyHeaderAdapter.notifyDataSetChanged();
                            head_recycler_classify.scrollToPosition(position);
                            for (Map.Entry<Integer, Boolean> entry : classifyHeaderAdapter.isCheckMap.entrySet()) {
                                entry.setValue(false);
                            }
                            cid = list_classifyhead.get(position).getId();
                            classifyHeaderAdapter.isCheckMap.put(position, true);
                            getDetail(cid, type);
                        }
                    });
                } else {
                    // On a failed category request the loading dialog closes at once.
                    mdialog.dismiss();
                }
            }
            if (flag.equals("data")){
                // Called before the success check so the pull header closes even when the request
                // fails.
                mPtrFrame.refreshComplete();
                if(NetResult.isSuccess(getActivity(), success, object, error)){
                    JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                    list = JSON.parseArray(jsarr.toJSONString(),HomeGoods.class);
                    // A new adapter replaces the old list entirely, with head_view as its header.
                    adapter = new HomeRecyAdapter(getActivity(), list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    // Fewer than 20 rows means this is the only page: the footer is turned off and
                    // the scroll listener will not load more.
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    // Removing first keeps exactly one registration of the listener however many
                    // times the list is rebuilt.
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);

                    if (isCheck) {
                        // After a category pick, row 1 is placed offset pixels (the 50dp bar
                        // height) from the top so it sits just under the floating bar.
                        isCheck = false;
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, offset);
                    }
                    if (jsarr.size() == 0) {
                        // An empty result hides the floating category bar.
                        mq.id(R.id.return_title).visibility(View.GONE);
                    }
                    // Rebuilds the floating bar so that only lastPositon is marked and scrolled
                    // into view; skipped while the categories are not yet loaded.
                    if (list_classify != null && list_classify.size() != 0) {
                        classifyAdapter = new ClassifyAdapter(getActivity(), list_classify);
                        recycler_classify.setAdapter(classifyAdapter);
                        classifyAdapter.notifyDataSetChanged();
                        recycler_classify.scrollToPosition(lastPositon);
                        for (Map.Entry<Integer, Boolean> entry : classifyAdapter.isCheckMap.entrySet()) {
                            entry.setValue(false);
                        }
                        classifyAdapter.isCheckMap.put(lastPositon, true);
                    }

                    // Same rebuild for the header's category bar, keeping both bars on the same
                    // selected index.
                    if (list_classifyhead != null && list_classifyhead.size() != 0) {
                        classifyHeaderAdapter = new ClassifyAdapter(getActivity(), list_classifyhead);
                        head_recycler_classify.setAdapter(classifyHeaderAdapter);
                        classifyHeaderAdapter.notifyDataSetChanged();
                        head_recycler_classify.scrollToPosition(lastPositon);
                        for (Map.Entry<Integer, Boolean> entry : classifyHeaderAdapter.isCheckMap.entrySet()) {
                            entry.setValue(false);
                        }
                        classifyHeaderAdapter.isCheckMap.put(lastPositon, true);
                    }
                }
            }

            if(flag.equals("add")){
                // On failure the page counter goes back, so the next load asks for the same page
                // again.
                if (!NetResult.isSuccess(getActivity(), success, object, error)) {
                    page--;
                    return;
                }
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                // An empty page turns the footer off, which ends paging, and tells the user the
                // end of the list has been reached.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                    ToastUtils.showShortToast("亲，已经到底部了哦！");
                    return;
                }
                list.addAll(JSON.parseArray(jsarr.toJSONString(),HomeGoods.class));
                // A short page is the last one: page 3 returning 7 rows appends them and turns the
                // footer off.
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                }
                adapter.notifyDataSetChanged();
            }
            // Rebuilds the list like the "data" branch, but without closing the pull header.
            if(flag.equals("screen")){
                if(NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                    list = JSON.parseArray(jsarr.toJSONString(), HomeGoods.class);

                    adapter = new HomeRecyAdapter(getActivity(), list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);

                    if (isCheck) {
                        isCheck = false;
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, offset);
                    }
                    if (jsarr.size() == 0) {
                        mq.id(R.id.return_title).visibility(View.GONE);
                    }
                    if (list_classify != null && list_classify.size() != 0) {
                        classifyAdapter = new ClassifyAdapter(getActivity(), list_classify);
                        recycler_classify.setAdapter(classifyAdapter);
                        classifyAdapter.notifyDataSetChanged();
                        recycler_classify.scrollToPosition(lastPositon);

                        for (Map.Entry<Integer, Boolean> entry : classifyAdapter.isCheckMap.entrySet()) {
                            entry.setValue(false);
                        }
                        classifyAdapter.isCheckMap.put(lastPositon, true);
                    }
                    if (list_classifyhead != null && list_classifyhead.size() != 0) {
                        classifyHeaderAdapter = new ClassifyAdapter(getActivity(), list_classifyhead);
                        head_recycler_classify.setAdapter(classifyHeaderAdapter);
                        classifyHeaderAdapter.notifyDataSetChanged();
                        head_recycler_classify.scrollToPosition(lastPositon);
                        for (Map.Entry<Integer, Boolean> entry : classifyHeaderAdapter.isCheckMap.entrySet()) {
                            entry.setValue(false);
                        }
                        classifyHeaderAdapter.isCheckMap.put(lastPositon, true);
                    }
                }
            }
            // Handled like "title", except that its bar picks call getData, which requests the
            // categories again under the "title" flag instead of loading goods.
            if(flag.equals("update")){
                if(NetResult.isSuccess(getActivity(), success, object, error)){
                    JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                    high_list = JSON.parseArray(jsarr.toJSONString(),HighReturnGrid.class);
                    high_adapter = new HighReturnGridAdapter(high_list ,getActivity());
                    high_grid.setAdapter(high_adapter);

                    if (jsarr.size() == 0){
                        hq.id(R.id.head_return_title).visibility(View.GONE);
                    }else {
                        hq.id(R.id.head_return_title).visibility(View.VISIBLE);
                    }

                    list_classify = JSON.parseArray(jsarr.toJSONString(),HighReturnGrid.class);
                    classifyAdapter = new ClassifyAdapter(getActivity(),list_classify);
                    recycler_classify.setAdapter(classifyAdapter);
                    classifyAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            lastPositon = position;

                            classifyAdapter.notifyDataSetChanged();
                            recycler_classify.scrollToPosition(position);
                            classifyAdapter.isCheckMap.put(position, true);
                            for (Map.Entry<Integer, Boolean> entry : classifyAdapter.isCheckMap.entrySet()) {
                                entry.setValue(false);
                            }
                            isCheck = true;
                            cid = list_classify.get(position).getId();
                            getData();
                        }
                    });

                    list_classifyhead = JSON.parseArray(jsarr.toJSONString(),HighReturnGrid.class);
                    classifyHeaderAdapter = new ClassifyAdapter(getActivity(),list_classifyhead);
                    head_recycler_classify.setAdapter(classifyHeaderAdapter);
                    classifyHeaderAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, int position) {
                            lastPositon = position;
                            classifyHeaderAdapter.notifyDataSetChanged();
                            head_recycler_classify.scrollToPosition(position);
                            for (Map.Entry<Integer, Boolean> entry : classifyHeaderAdapter.isCheckMap.entrySet()) {
                                entry.setValue(false);
                            }
                            cid = list_classifyhead.get(position).getId();
                            classifyHeaderAdapter.isCheckMap.put(position, true);
                            getData();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    // 筛选成功回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 (the filter screen) with result code 2 is handled; any other result
        // leaves the current list.
        if(requestCode == 1 && resultCode == 2){
            keyword = data.getStringExtra("keyword");
            low_price = data.getStringExtra("low_price");
            high_price = data.getStringExtra("high_price");
            sort = data.getStringExtra("sort");
            screen_cid = data.getStringExtra("cid");
            // cid takes the filter's category so that later refreshes and page loads through
            // getDetail and AddDetail stay on it.
            cid = screen_cid;
            screen = "1";
            // Expects the position extra as a decimal string; Integer.valueOf throws if it is
            // missing or not a number.
            lastPositon = Integer.valueOf(data.getStringExtra("position"));
            screen_goods(keyword,low_price,high_price,sort);
        }
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        // Opens the link of the slide at the clicked position, relying on banner having the same
        // order as the carousel images.
        intent.putExtra("url",banner.get(position).getUrl());
        startActivity(intent);
    }
}
