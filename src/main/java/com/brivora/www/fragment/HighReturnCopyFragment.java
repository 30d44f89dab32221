/*
 * Shows a category-filtered goods list with a banner header, a horizontal category strip that also
 * floats over the list, a category grid popup, pull-to-refresh and load-more paging. Each network
 * request is tagged with a flag, and onAccessComplete branches on that flag to fill the banner,
 * the category adapters or the goods list. The filter fields (sort, keyword, price range, cid) are
 * shared by every goods request, so a refresh or load-more after a filter repeats the filtered
 * query. Paging relies on page, which getDetail and screen_goods reset to 1 and AddDetail
 * increments.
 */
package com.brivora.www.fragment;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own click listener, network callback and banner item listener, so every
 * request below passes this and every answer arrives in onAccessComplete.
 */
public class HighReturnCopyFragment extends BaseFragment implements View.OnClickListener, NetAccess.NetAccessListener,OnItemClickListener{
    private View view;
    private MQuery mq;
    private View head_view;
    private MQuery hq;
    /**
     * Static, so one popup reference is shared by every instance of this fragment; ShowPop
     * replaces it on each opening.
     */
    public static PopupWindow popWindow;
    private List<HomeGoods> list;
    private List<HighReturnGrid> high_list;
    /**
     * Only ever reset to false, at the start of a pull-to-refresh.
     */
    private boolean is_remove = false;
    private LinearLayout scrollLinearLayout;
    private LinearLayout returnLayout;
    private LinearLayout head_returnLayout;
    private View pop_line;
    private boolean isPrepared;
    private LinearLayout ly;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Pixel offset used by scrollToPositionWithOffset after a category pick; initData sets it
     * twice and the 50 dp header bar height is the value that remains.
     */
    private int offset;
    /**
     * Last visible adapter position, recorded on each scroll so onScrollStateChanged can tell when
     * the list has reached its end.
     */
    private int lastVisibleItem;
    /**
     * Bottom edge of the banner in pixels, refreshed on every global layout; the scroll listener
     * compares the list scroll with it to decide when the banner is off screen.
     */
    private int layoutTop;
    //上拉加载的页码
    private int page;
    //刷新
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Static and sent as the type parameter of every goods request.
     */
    public static String type = "1";
    private String screen = "0";//判断跳转到筛选页面的状态，筛选或非筛选
    private String sort = "1";//排序方式
    private TextView top_btn;//回到顶部
    private String low_price ="" ;//低价格
    private String high_price ="";//高价格
    private String keyword = "";//筛选的关键词
    private String screen_cid="";//筛选的分类ID
    private String cid = "0";//当前分类ID
    private int lastPositon = 0;//保存到列表最后的位置按钮位置，刷新
    private boolean isCheck = false;//点击更新条目变为true执行刷新
    private RecyclerView recycler_classify;//分类列表
    private LinearLayoutManager linearLayoutManagerclassify;
    private RecyclerView head_recycler_classify;//分类列表
    private LinearLayoutManager linearLayoutManagerclassifyhead;
    private ClassifyAdapter classifyAdapter;//分类列表适配器
    private ClassifyAdapter classifyHeaderAdapter;//分类列表适配器
    private List<HighReturnGrid> list_classify;//分类列表适配器填入数据集合
    private List<HighReturnGrid> list_classifyhead;//分类列表适配器填入数据集合
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // The root view is kept because initData and the MQuery wrapper look up all child views
        // through it.
        view=inflater.inflate(R.layout.fragment_high_return_copy, container,false);
        return view;
    }

    @Override
    public void initData() {
        //4.4以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the title bar is pushed down by the status bar height so its content
            // does not sit under the status bar.
            ly=(LinearLayout) view.findViewById(R.id.title_ly);
            ly.setPadding(0, ScreenUtil.getStateHeight(getActivity()), 0, 0);
        }
        //状态栏使用深色图标
        Window window = getActivity().getWindow();
        View decor = window.getDecorView();
        // ORs in the light-status-bar flag so the existing UI flags are kept and only dark status
        // icons are added.
        int ui = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(ui);
        mq=new MQuery(view);
        // Inflated with no parent; it is attached to the list later through setHeaderView whenever
        // a goods response builds a new adapter.
        head_view= LayoutInflater.from(getActivity()).inflate(R.layout.header_banner_screen,null);
        hq=new MQuery(head_view);
        mq.id(R.id.img_logo).image(R.drawable.high_logo);
        mq.id(R.id.change_item).clicked(this);
        mq.id(R.id.ll_shaixuan).clicked(this);
        pop_line=view.findViewById(R.id.line_high);
        convenientBanner = (ConvenientBanner) head_view.findViewById(R.id.banner);
        ViewGroup.LayoutParams layoutParams=convenientBanner.getLayoutParams();
        layoutParams.width= ScreenUtil.getScreenWidth(getActivity());
        // Height is 40% of the screen width, e.g. 1080 px wide gives (int)(1080 * 0.4) = 432 px.
        layoutParams.height=(int)(layoutParams.width*0.4);
        convenientBanner.setLayoutParams(layoutParams);
        // Auto-advances the banner every 5000 ms.
        convenientBanner.startTurning(5000);
        scrollLinearLayout=(LinearLayout)head_view.findViewById(R.id.scroll_layout);
        returnLayout=(LinearLayout)view.findViewById(R.id.return_title);
        head_returnLayout=(LinearLayout)head_view.findViewById(R.id.head_return_title);
        ViewGroup.LayoutParams params=returnLayout.getLayoutParams();
        params.width=ViewGroup.LayoutParams.MATCH_PARENT;
        params.height=DensityUtil.dip2px(getActivity(), 50);
        returnLayout.setLayoutParams(params);
        // Overwritten further down by the header bar height, so this banner height does not reach
        // the later scroll call.
        offset=layoutParams.height;
        ViewGroup.LayoutParams params1=head_returnLayout.getLayoutParams();
        params1.width=ViewGroup.LayoutParams.MATCH_PARENT;
        params1.height=DensityUtil.dip2px(getActivity(),50);
        head_returnLayout.setLayoutParams(params1);
        // 50 dp converted to pixels, matching the floating bar set up just above.
        offset=params1.height;
        //刷新
        mPtrFrame = (PtrClassicFrameLayout)view.findViewById(R.id.rotate_header_grid_view_frame);
        // Must run after mPtrFrame is found, since initPullToRefresh configures it directly.
        initPullToRefresh();
        //回到顶部
        top_btn=(TextView)view.findViewById(R.id.top_btn);
        top_btn.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        // The goods list scrolls vertically, while both category strips below scroll horizontally.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //分类列表
        recycler_classify = (RecyclerView) view.findViewById(R.id.recycler_classify);
        linearLayoutManagerclassify = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassify.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_classify.setLayoutManager(linearLayoutManagerclassify);
        //分类列表head
        head_recycler_classify=(RecyclerView) head_view.findViewById(R.id.head_recycler_classify);
        linearLayoutManagerclassifyhead=new LinearLayoutManager(getActivity());
        linearLayoutManagerclassifyhead.setOrientation(LinearLayoutManager.HORIZONTAL);
        head_recycler_classify.setLayoutManager(linearLayoutManagerclassifyhead);
    }
    @Override
    public void initView() {
        //高返界面的pop
        View pop_grid = LayoutInflater.from(getActivity()).inflate(R.layout.pop_high_return, null);
        // Gives high_grid a value before the "title" response calls setAdapter on it; ShowPop
        // later replaces it with the grid of a freshly inflated popup.
        high_grid = (GridView)pop_grid.findViewById(R.id.high_return_popgrid);
        // Modal loading dialog; setCancelable(false) stops the back key closing it, so it stays up
        // until the "title" response dismisses it.
        mdialog = new Dialog(getActivity(), R.style.LoadingProgressBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Window window = mdialog.getWindow();
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            View decorView = window.getDecorView();
            int option = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        mdialog.setContentView(R.layout.loading);
        mdialog.setCancelable(false);
        mdialog.show();

        // Each request returns to onAccessComplete under its own flag: banner, title, then data or
        // screen.
        getBanner();//获取banner
        getData();//获取标题数据
        // screen is "0" until a filter result arrives in onActivityResult, so a first load fetches
        // the plain category list with cid "0".
        if(screen.equals("0")){
            //默认
            getDetail(cid, type);
        }else {
            //筛选
            screen_goods(keyword,low_price,high_price,sort);
        }
        ViewTreeObserver vto = convenientBanner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass, so layoutTop follows the banner if it is hidden or
                // resized after its images load.
                layoutTop=convenientBanner.getBottom();
            }
        });
    }
    private void initPullToRefresh(){
        //上下啦刷新
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (is_remove){
                    is_remove = false;
                }
                // A pull always reloads page 1 with flag "data", using the current cid and filter
                // fields, so the "data" branch ends the refresh animation.
                getDetail(cid, type);
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the list is scrolled to its very top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Resistance 1.7 makes the header move slower than the finger; the ratio 1.2 means it must
        // be dragged to 1.2 times its height before a refresh starts.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // false means the refresh fires when the finger is released, not while still pulling; the
        // header then stays visible until refreshComplete.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }
    /**
     * Starts a fresh list: page goes back to 1 and the "data" answer replaces the adapter instead
     * of appending.
     */
    private void getDetail(String cid,String type){
        page = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        // sort, keyword and both prices come from the fields, so after a filter result they still
        // carry the filter values.
        map.put("sort", sort );
        map.put("type", type);
        map.put("p", page + "");
        // Page size 20; responses below that size are treated as the last page.
        map.put("num", "20");
        map.put("cid", cid);
        map.put("keyword", keyword);
        map.put("price1", low_price);
        map.put("price2", high_price);
        map.put("token", Token.getToken(getActivity()));
        mq.request().setParams3(map).setFlag("data").showDialog(false).
                byPost("https://api.example/?act=api&ctrl=getgoods", this);
    }
    /**
     * Loads the next page; page is incremented before sending and decremented again in the "add"
     * branch if the request fails, so a retry asks for the same page.
     */
    private void AddDetail(String cid ,String type){
        page++;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sort", sort);
        map.put("type", type);
        map.put("p", page + "");
        map.put("num", "20");
        map.put("cid", cid);
        map.put("keyword", keyword);
        map.put("price1", low_price);
        map.put("price2", high_price);
        map.put("token", Token.getToken(getActivity()));
        mq.request().setParams3(map).setFlag("add").
                byPost("https://api.example/?act=api&ctrl=getgoods", this);
    }
    //筛选获取数据
    public void screen_goods(String keyword,String low_price,String high_price,String sort){
        // Same query as getDetail but with screen_cid as category and the "screen" flag, whose
        // branch rebuilds the list without touching the refresh header.
        page = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sort", sort);
        map.put("type", type);
        map.put("p", page + "");
        map.put("num", "20");
        map.put("keyword", keyword);
        map.put("price1", low_price);
        map.put("price2", high_price);
        map.put("cid", screen_cid);
        map.put("token", Token.getToken(getActivity()));
        mq.request().setParams3(map).setFlag("screen").showDialog(false).
                byPost("https://api.example/?act=api&ctrl=getgoods", this);
    }
    //估算列表的滚动距离
    public int getScrollY(){
        // Estimate that treats every row as the height of the first visible child.
        int scrollY = 0;
        View c = recyclerView.getChildAt(0);
        if (c != null) {
            //首个Item完全不见时，其的实时位置值是负数
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            int top = c.getTop();
            // E.g. first visible position 3, child height 200 px and child top at -50 gives 50 + 3
            // * 200 = 650 px.
            scrollY = -top + firstVisiblePosition * c.getHeight() ;
        }
        return scrollY;
    }
    /**
     * Drives the back-to-top button, the floating category bar and load-more; it is registered
     * again each time a goods response sets a new adapter.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Any non-zero dy counts, so a scroll event with dy of 0 leaves the button as it was.
            boolean isSignificantDelta = Math.abs(dy) > 0;
            lastVisibleItem =  linearLayoutManager.findLastVisibleItemPosition();
            // Once the banner is scrolled past, scrolling down hides the top button and scrolling
            // up shows it; above the banner it stays hidden.
            if (getScrollY()>layoutTop || linearLayoutManager.findFirstVisibleItemPosition()>0) {
                if (isSignificantDelta){
                    if (dy>0){
                        top_btn.setVisibility(View.GONE);
                    }else {
                        top_btn.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                top_btn.setVisibility(View.GONE);
            }
                // The floating category bar shows under the same condition, taking over from the
                // header strip once that scrolls away.
                if (getScrollY()>layoutTop || linearLayoutManager.findFirstVisibleItemPosition()>0) {
                    returnLayout.setVisibility(View.VISIBLE);
                }else {
                    returnLayout.setVisibility(View.GONE);
                }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads more only when scrolling has stopped, the last adapter position is on screen
            // and the footer flag is still on; a short page turns that flag off and ends paging.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                        && adapter.isShowFooter()){
                AddDetail(cid, type);
            }
        }
    };
    //初始化banner
    private ArrayList<Banner> banner;
    /**
     * Requests the banner slides; the answer fills both the image pages and the banner list used
     * for click URLs.
     */
    private void getBanner(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("place", "107");
        mq.request().setParams3(map).setFlag("banner").
                byPost("http://api.example/?act=api&ctrl=getSlides", this);
    }
    //获取上部的分类
    private void getData(){
        // Requests the categories that fill the popup grid and both horizontal strips.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "3");
        mq.request().setParams3(map).setFlag("title").
                byPost("http://api.example/?act=api&ctrl=getCates", this);
    }
    private ConvenientBanner convenientBanner;
    private ImageView change_img;
    private Dialog mdialog;
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.top_btn:
                recyclerView.scrollToPosition(0);
                break;
            case R.id.change_item:
                ShowPop();
                break;
            case R.id.ll_shaixuan:
                Intent intent = new Intent(getActivity(),ScreenGoodsActivity.class);
                // Request code 1 is what onActivityResult checks; lastPositon is passed on as the
                // currently selected category index.
                intent.putExtra("type", "3");
                intent.putExtra("lastPositon",lastPositon);
                startActivityForResult(intent, 1);
                break;
        }
    }
    //pop界面
    private HighReturnGridAdapter high_adapter;
    public GridView high_grid;
    /**
     * Builds a new popup each time it opens, reusing high_adapter from the last category response
     * so the grid shows the same categories as the strips.
     */
    private void ShowPop(){
        //高返界面的pop
        View pop_grid = LayoutInflater.from(getActivity()).inflate(R.layout.pop_high_return, null);
        // The last true makes the popup focusable, so it takes key and touch focus while shown.
        popWindow=new PopupWindow(pop_grid,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        high_grid = (GridView)pop_grid.findViewById(R.id.high_return_popgrid);
        WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        lp.alpha = 0.7f;
        high_grid.setAdapter(high_adapter);
        high_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popWindow.dismiss();
                // lastPositon indexes high_list here and both strip lists later, so all three rely
                // on the same category order.
                lastPositon = position;
                // isCheck makes the next "data" response scroll the list just below the header
                // before being cleared.
                isCheck = true;
                cid = high_list.get(position).getId();
                getDetail(cid, type);
            }
        });
        high_grid.setAlpha(0.85f);
        change_img=(ImageView)pop_grid.findViewById(R.id.change_img);
        change_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch reach the popup's own views.
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored below the divider line so the grid drops down under the title bar.
        popWindow.showAsDropDown(pop_line);
    }
    /**
     * Replaced on every page-1 response; load-more appends to its list through the shared list
     * field.
     */
    private HomeRecyAdapter adapter;
    @Override
    public void onAccessComplete(boolean success, String object,
                                 VolleyError error, String flag) {
        // Any parse or data error in a branch is caught here and only printed, so the remaining
        // branches for that call are skipped and the screen keeps its old state.
        try {
            if (flag.equals("banner") && NetResult.isSuccess(getActivity(), success, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray(
                        "data");
                // banner and img_list come from the same array, so a banner page index is also an
                // index into banner for onItemClick.
                banner= (ArrayList<Banner>) JSON.parseArray(jsarr.toJSONString(),Banner.class);
                ArrayList<String>  img_list=new ArrayList<String>();
                for (int i=0;i<jsarr.size();i++){
                    JSONObject data=jsarr.getJSONObject(i);
                    img_list.add(data.getString("img"));
                    // Each item sets visibility from its own image, so only the last item's image
                    // decides; the size check below then overrides it.
                    if (data.getString("img").equals("")){
                        convenientBanner.setVisibility(View.GONE);
                    }else {
                        convenientBanner.setVisibility(View.VISIBLE);
                    }
                }
                // The two drawables are the indicator states for unselected and selected pages.
                convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                            @Override
                            public LocalImageHolderView createHolder() {
                                return new LocalImageHolderView();
                            }
                        }, img_list)
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_LEFT)
                .setPageIndicator(new int[]{R.drawable.high_shuff_off, R.drawable.high_shuff_on})
                .setOnItemClickListener(this);
                //设置轮播图是否存在
                if (jsarr.size() == 0) {
                    // An empty slide list hides both the banner and its divider in the header.
                    convenientBanner.setVisibility(View.GONE);
                    hq.id(R.id.banner_line_head).visibility(View.GONE);
                }else {
                    convenientBanner.setVisibility(View.VISIBLE);
                    hq.id(R.id.banner_line_head).visibility(View.VISIBLE);
                }
            }
            if (flag.equals("title") &&NetResult.isSuccess(getActivity(), success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                //一秒后取消加载动画
                Handler handler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        if (mdialog.isShowing()){
                            mdialog.dismiss();
                        }
                    }
                };
                // Closes the loading dialog 1000 ms after a successful category response; a failed
                // one closes it at once in the else branch below.
                handler.sendEmptyMessageDelayed(0,1000);
                JSONArray jsarr = json.getJSONArray("data");
                high_list = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                high_adapter = new HighReturnGridAdapter(high_list, getActivity());
                // Fills the grid created in initView or in the last ShowPop, so an open popup
                // shows the new categories.
                high_grid.setAdapter(high_adapter);
                //设置标题为空则不显示header
                if (jsarr.size() == 0) {
                    // With no categories the header strip row is hidden.
                    hq.id(R.id.head_return_title).visibility(View.GONE);
                }else {
                    hq.id(R.id.head_return_title).visibility(View.VISIBLE);
                }
                //分类列表填入数据
                list_classify=JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                // Each strip gets its own parsed copy of the array, so the two adapters never
                // share a list.
                classifyAdapter = new ClassifyAdapter(getActivity(),list_classify);
                recycler_classify.setAdapter(classifyAdapter);
                //分类的的点击获取数据接口
                classifyAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // lastPositon is saved so the next goods response can rebuild this strip
                        // with the same item highlighted.
                        lastPositon = position;
                        classifyAdapter.notifyDataSetChanged();
                        recycler_classify.scrollToPosition(position);
                        //点击增加颜色
                        classifyAdapter.isCheckMap.put(position, true);
                        Iterator<Map.Entry<Integer, Boolean>> it = classifyAdapter.isCheckMap.entrySet().iterator();
                        while(it.hasNext()){
                            Map.Entry<Integer,Boolean> e = it.next();
                            e.setValue(false);
                        }
                        isCheck = true;
                        cid = list_classify.get(position).getId();

                        // Reloads page 1 for the picked category; the "data" branch then rebuilds
                        // both strips and applies the highlight.
                        getDetail(cid, type);
                    }
                });
                list_classifyhead=JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                classifyHeaderAdapter=new ClassifyAdapter(getActivity(),list_classifyhead);
                head_recycler_classify.setAdapter(classifyHeaderAdapter);
                classifyHeaderAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        lastPositon = position;
                        classifyHeaderAdapter.notifyDataSetChanged();
                        head_recycler_classify.scrollToPosition(position);
                        //点击增加颜色
                        Iterator<Map.Entry<Integer, Boolean>> it = classifyHeaderAdapter.isCheckMap.entrySet().iterator();
                        while(it.hasNext()){
                            Map.Entry<Integer,Boolean> e = it.next();
                            e.setValue(false);
                        }
                        cid = list_classifyhead.get(position).getId();
                        // Highlight is set after cid is read, so the map holds one true entry for
                        // the chosen position.
                        classifyHeaderAdapter.isCheckMap.put(position, true);
                        getDetail(cid,type);
                    }
                });
            } else if (flag.equals("title")) {
                // A failed category request still closes the loading dialog so the screen is not
                // blocked.
                mdialog.dismiss();
            }
                //获取商品列表数据
                if (flag.equals("data")){
                    //刷新状态
                    mPtrFrame.refreshComplete();
                    // refreshComplete runs before the success check, so the refresh header closes
                    // even when the request fails.
                    if (NetResult.isSuccess(getActivity(), success, object, error)) {
                        JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                        list = JSON.parseArray(jsarr.toJSONString(), HomeGoods.class);
                        adapter = new HomeRecyAdapter(getActivity(), list);
                        // The same header view is reattached to each new adapter, keeping the
                        // banner and header strip as the list's first row.
                        adapter.setHeaderView(head_view);
                        recyclerView.setAdapter(adapter);
                        // E.g. 13 items on page 1 turns the footer off, so the scroll listener
                        // never asks for page 2.
                        if(jsarr.size() < 20){
                            adapter.isShowFooter(false);
                        }
                        // Removing first means the listener is registered once however many page-1
                        // responses arrive.
                        recyclerView.removeOnScrollListener(mOnScrollListener);
                        recyclerView.addOnScrollListener(mOnScrollListener);
                        if (isCheck) {
                            isCheck = false;
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(1,offset);
                        }
                        if (jsarr.size()==0){
                            // An empty result hides the floating category bar.
                            mq.id(R.id.return_title).visibility(View.GONE);
                        }
                        //分类列表填入数据
                        if (list_classify != null && list_classify.size() != 0){
                            // Rebuilt strips lose the click listeners set in the "title" branch,
                            // because only a new ClassifyAdapter is created here.
                            classifyAdapter = new ClassifyAdapter(getActivity(),list_classify);
                            recycler_classify.setAdapter(classifyAdapter);
                            classifyAdapter.notifyDataSetChanged();
                            recycler_classify.scrollToPosition(lastPositon);
                            Iterator<Map.Entry<Integer, Boolean>> it = classifyAdapter.isCheckMap.entrySet().iterator();
                            while(it.hasNext()){
                                Map.Entry<Integer,Boolean> e = it.next();
                                e.setValue(false);
                            }
                            // After clearing every entry, only lastPositon is marked, so the strip
                            // shows the category the list was loaded for.
                            classifyAdapter.isCheckMap.put(lastPositon, true);
                        }
                        //头部分类列表的刷新
                        if (list_classifyhead != null && list_classifyhead.size() != 0){
                            classifyHeaderAdapter = new ClassifyAdapter(getActivity(),list_classifyhead);
                            head_recycler_classify.setAdapter(classifyHeaderAdapter);
                            classifyHeaderAdapter.notifyDataSetChanged();
                            head_recycler_classify.scrollToPosition(lastPositon);
                            Iterator<Map.Entry<Integer, Boolean>> it = classifyHeaderAdapter.isCheckMap.entrySet().iterator();
                            while(it.hasNext()){
                                Map.Entry<Integer,Boolean> e = it.next();
                                e.setValue(false);
                            }
                            classifyHeaderAdapter.isCheckMap.put(lastPositon, true);
                        }
                    }
                    }
                // Load-more answers append to list instead of replacing the adapter, so the scroll
                // position is kept.
                if (flag.equals("add")){
                    if (!NetResult.isSuccess(getActivity(), success, object, error)) {
                        page--;
                        return;
                    }
                    JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                    // An empty page ends paging: the footer goes away and a toast tells the user
                    // the end was reached.
                    if (jsarr.size() == 0) {
                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                        ToastUtils.showShortToast("亲，已经到底部了哦！");
                        return;
                    }

                    // Appending to list works because the adapter was built on this same list
                    // object in the last page-1 response.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), HomeGoods.class));
                    // E.g. a page of 7 items is appended and then turns the footer off, so no
                    // further page is requested.
                    if(jsarr.size() < 20){
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            // Filter results rebuild the list, strips and highlight the same way as the "data"
            // branch, without closing a refresh header.
            if (flag.equals("screen")&& NetResult.isSuccess(getActivity(), success, object, error)) {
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
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(1,offset);
                }
                if (jsarr.size()==0){
                    mq.id(R.id.return_title).visibility(View.GONE);
                }
                //分类列表填入数据
                if (list_classify != null && list_classify.size() != 0){
                    classifyAdapter = new ClassifyAdapter(getActivity(),list_classify);
                    recycler_classify.setAdapter(classifyAdapter);
                    classifyAdapter.notifyDataSetChanged();
                    recycler_classify.scrollToPosition(lastPositon);
                    Iterator<Map.Entry<Integer, Boolean>> it = classifyAdapter.isCheckMap.entrySet().iterator();
                    while(it.hasNext()){
                        Map.Entry<Integer,Boolean> e = it.next();
                        e.setValue(false);
                    }
                    classifyAdapter.isCheckMap.put(lastPositon, true);
                }
                //头部分类列表的刷新
                if (list_classifyhead != null && list_classifyhead.size() != 0){
                    classifyHeaderAdapter = new ClassifyAdapter(getActivity(),list_classifyhead);
                    head_recycler_classify.setAdapter(classifyHeaderAdapter);
                    classifyHeaderAdapter.notifyDataSetChanged();
                    head_recycler_classify.scrollToPosition(lastPositon);
                    Iterator<Map.Entry<Integer, Boolean>> it = classifyHeaderAdapter.isCheckMap.entrySet().iterator();
                    while(it.hasNext()){
                        Map.Entry<Integer,Boolean> e = it.next();
                        e.setValue(false);
                    }
                    classifyHeaderAdapter.isCheckMap.put(lastPositon, true);
                }
                }
            // Handles an "update" answer like the "title" branch, but its strip clicks call
            // getData to reload the categories instead of loading goods.
            if (flag.equals("update")&& NetResult.isSuccess(getActivity(), success, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                high_list = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                high_adapter = new HighReturnGridAdapter(high_list, getActivity());
                high_grid.setAdapter(high_adapter);
                if (jsarr.size() == 0) {
                    hq.id(R.id.head_return_title).visibility(View.GONE);
                }else {
                    hq.id(R.id.head_return_title).visibility(View.VISIBLE);
                }
                //非筛选的分类列表填入更新数据
                list_classify=JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                classifyAdapter = new ClassifyAdapter(getActivity(),list_classify);
                recycler_classify.setAdapter(classifyAdapter);
                classifyAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        lastPositon = position;
                        classifyAdapter.notifyDataSetChanged();
                        recycler_classify.scrollToPosition(position);
                        // Marks the tapped position and then clears every entry, so all entries of
                        // this map end false.
                        classifyAdapter.isCheckMap.put(position, true);
                        Iterator<Map.Entry<Integer, Boolean>> it = classifyAdapter.isCheckMap.entrySet().iterator();
                        while(it.hasNext()){
                            Map.Entry<Integer,Boolean> e = it.next();
                            e.setValue(false);
                        }
                        isCheck = true;
                        cid = list_classify.get(position).getId();
                        getData();
                    }
                });
                list_classifyhead=JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                classifyHeaderAdapter=new ClassifyAdapter(getActivity(),list_classifyhead);
                head_recycler_classify.setAdapter(classifyHeaderAdapter);
                classifyHeaderAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        lastPositon = position;
                        classifyHeaderAdapter.notifyDataSetChanged();
                        head_recycler_classify.scrollToPosition(position);
                        //点击增加颜色
                        Iterator<Map.Entry<Integer, Boolean>> it = classifyHeaderAdapter.isCheckMap.entrySet().iterator();
                        while(it.hasNext()){
                            Map.Entry<Integer,Boolean> e = it.next();
                            e.setValue(false);
                        }
                        cid = list_classifyhead.get(position).getId();
                        classifyHeaderAdapter.isCheckMap.put(position, true);
                        // Reloads the category list; cid is kept in the field and used by the next
                        // goods request.
                        getData();
                    }
                });
            }
            }catch(Exception e){
                // Only the stack trace is printed; no error is shown to the user.
                e.printStackTrace();
        }
        }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the request code 1 sent from the filter button, and only when the filter
        // screen returned code 2.
        if (requestCode == 1 && resultCode == 2){
            keyword=data.getStringExtra("keyword");
            low_price=data.getStringExtra("low_price");
            high_price=data.getStringExtra("high_price");
            sort=data.getStringExtra("sort");
            screen_cid=data.getStringExtra("cid");
            // The filter category becomes the current category, so later refreshes and load-more
            // keep to it.
            cid=screen_cid;
            // screen "1" makes a later initView reload the filtered list rather than the default
            // one.
            screen="1";
            // Integer.valueOf throws NumberFormatException when "position" is null or not a
            // number, and then no filtered search is sent.
            lastPositon = Integer.valueOf(data.getStringExtra("position"));
            screen_goods(keyword,low_price,high_price,sort);
        }

    }
    @Override
    public void onItemClick(int position) {
        // position is a banner page index, matched to banner because both came from the same
        // response array.
        Intent intent=new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", banner.get(position).getUrl());
        startActivity(intent);
    }
}
