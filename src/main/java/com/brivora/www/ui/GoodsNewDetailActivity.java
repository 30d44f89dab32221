/*
 * Shows a goods detail screen for the URL passed in the launching intent. initView posts that URL
 * under flag "get", and onAccessComplete fills the header view from the reply's data object. It
 * then requests a recommended list under flag "high", which is shown below the header in a
 * RecyclerView. Pull-to-refresh repeats both requests, and reaching the last row while the adapter
 * shows its footer loads further pages under flag "add". Every network reply arrives in
 * onAccessComplete, which branches on the flag string, so the fields filled by the "get" reply
 * must be set before the buy, collect and share buttons can use them.
 */
package com.brivora.www.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.brivora.www.R;
import com.brivora.www.RequestUtils;
import com.brivora.www.adapter.HomeRecyAdapter;
import com.brivora.www.dao.BaseSpecialActivity;
import com.brivora.www.enty.HomeGoods;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.utils.ActivityJump;
import com.brivora.www.utils.ImageUtils;
import com.brivora.www.utils.L;
import com.brivora.www.utils.MyImageDialog;
import com.brivora.www.utils.SPUtils;
import com.brivora.www.utils.ScreenUtil;
import com.brivora.www.utils.StringTextUtil;
import com.brivora.www.permission.ToastUtils;
import com.brivora.www.utils.Token;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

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
 * Acts as the click listener for its own buttons and the share popup, as the receiver of every
 * MQuery reply through onAccessComplete, and as an item-click listener whose handler does nothing.
 */
public class GoodsNewDetailActivity extends BaseSpecialActivity implements View.OnClickListener, NetAccess.NetAccessListener, OnItemClickListener {
    private LinearLayout returnLayout;

    /**
     * Wraps the activity's own views; toolbar, bottom bar and collection icon updates go through
     * this one.
     */
    private MQuery mq;
    /**
     * Wraps the inflated header view, which is not in the activity hierarchy until the adapter
     * attaches it, so header widgets must be reached through this query and not through mq.
     */
    private MQuery aq;
    /**
     * Page number of the recommended list: getHighReturn resets it to 1, addHighReturn increments
     * it before requesting, and a failed "add" reply decrements it again so the same page is asked
     * for on the next scroll to the end.
     */
    private int page;

    /**
     * Rows shown under the header; replaced on each successful "high" reply and appended to on
     * each successful "add" reply.
     */
    private List<HomeGoods> list;
    private HomeRecyAdapter adapter;

    private ImageView goods_img;
    private TextView head_price;
    private TextView head_cost_price;

    private RelativeLayout home_title;

    /**
     * Filled from the "get" reply and null until it arrives; the collection requests send this
     * value as goodsid.
     */
    private String id;
    private String fnuo_id;

    private View head_view;

    private String yhq_price;

    private String yhq_url;
    private String fcommission;

    private String fnuo_url;
    private String shop_id;

    private String goods_price;
    private String goods_cost_price;
    private String highcommission_url;
    /**
     * Collection state from the server: "1" shows the red icon; a tap sends addLike when it is "0"
     * and deleteLike for any other non-null value.
     */
    private String is_collect;

    private LinearLayout sina_ly;
    private LinearLayout qzone_ly;
    private LinearLayout wechat_circle;
    private LinearLayout wechat_friend;
    private PopupWindow popWindow;

    /**
     * Only ever compared with "1" when building the arguments for the go button.
     */
    private String yhq_type;


    PtrClassicFrameLayout mPtrFrame;

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    UMShareAPI mShareAPI;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_new_detail);
    }

    /**
     * Scroll distance in pixels over which the title bar fades from transparent (alpha 0) to
     * opaque (alpha 255).
     */
    private int lHeight = 221;//下拉高度
    private TextView top_btn;
    private String urlVal;

    private LinearLayout ly;

    private boolean isCheck = false;

    /**
     * Set to true when a pull-to-refresh starts and never reset in this class, so every later
     * getData or getHighReturn call takes the branch without showDialog(false).
     */
    private boolean is_refresh = false;

    private LinearLayout scrollLinearLayout;
    /**
     * Bottom edge of the header's scroll_layout, refreshed on every layout pass; the back-to-top
     * button is only considered once the list is scrolled past this point or past the first row.
     */
    private int layoutTop;

    /**
     * share_word and share_img come from preferences written before this screen opens; share_url
     * comes from the "get" reply.
     */
    private String share_word = null;
    private String share_img = null;
    private String share_url = null;

    @Override
    public void initData() {
        ly = (LinearLayout) findViewById(R.id.title_ly);
        // On KitKat and later the title bar is padded by the status bar height, so its contents
        // sit below the status bar instead of under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ly.setPadding(0, ScreenUtil.getStateHeight(this), 0, 0);
        }

        //状态栏使用浅色模式（深色图标）
        Window window = getWindow();
        View decor = window.getDecorView();
        // OR-ing in the flag keeps the decor's existing system UI flags while asking for dark
        // status bar icons.
        int ui = decor.getSystemUiVisibility();
        ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(ui);


        //这里获取到url
        urlVal = getIntent().getStringExtra("url");
        // Kept so the share SDK can be tied to this activity; onActivityResult forwards results to
        // the same API.
        mShareAPI = UMShareAPI.get(this);
        share_word = SPUtils.getPrefString(this, "goods_title", "");
        share_img = SPUtils.getPrefString(this, "goods_img", "");

        // Inflated with no parent, because the adapter receives it later as its header view; until
        // the "high" reply arrives, its widgets are filled but not on screen.
        head_view = LayoutInflater.from(this).inflate(R.layout.header_goods_new_detail, null);
        mq = new MQuery(this);
        aq = new MQuery(head_view);

        // back and back2 both close the screen; the scroll listener shows only one of them at a
        // time.
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.back2).clicked(this);
        mq.id(R.id.ll_collection).clicked(this);
        mq.id(R.id.ll_share).clicked(this);
        mq.id(R.id.go).clicked(this);

        goods_img = (ImageView) head_view.findViewById(R.id.goods_img);
        head_price = (TextView) head_view.findViewById(R.id.price);
        head_cost_price = (TextView) head_view.findViewById(R.id.goods_cost_price);
        top_btn = (TextView) findViewById(R.id.top_btn);
        top_btn.setOnClickListener(this);

        home_title = (RelativeLayout) findViewById(R.id.pop_main);
        // mutate() gives each view its own drawable state, so setting alpha 0 here and raising it
        // while scrolling does not change other views that share the same background drawable.
        home_title.getBackground().mutate().setAlpha(0);
        ly.getBackground().mutate().setAlpha(0);

        scrollLinearLayout = (LinearLayout) head_view.findViewById(R.id.scroll_layout);


        returnLayout = (LinearLayout) findViewById(R.id.return_title);
        mq.id(R.id.scan_img).clicked(this);
        mq.id(R.id.change_item).clicked(this);


        list = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // getScrollY and the scroll listener both read positions from this manager, so it must
        // stay the RecyclerView's layout manager.
        recyclerView.setLayoutManager(linearLayoutManager);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        // The refresh handler is installed before initView triggers the first load.
        initPullToRefresh();

    }

    @Override
    public void initView() {

        // Only the goods request starts here; the recommended list is requested from the "get"
        // reply, so the list never loads before the header data.
        getData();
        ViewTreeObserver vto = scrollLinearLayout.getViewTreeObserver();
        // The listener is never removed, so layoutTop follows the header section's bottom after
        // every layout, including after the "get" reply makes scroll_layout visible.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutTop = scrollLinearLayout.getBottom();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Built before the switch so each share case can attach it; it stays null when share_img
        // is null, and clicks that don't share ignore it.
        UMImage image= null;
        if(share_img!=null){
            image = new UMImage(GoodsNewDetailActivity.this, share_img);
        }

        switch (v.getId()) {
            case R.id.back:
                // Clears the four cached preference keys before closing; back2 and onBackPressed
                // clear the same keys.
                SPUtils.setPrefString(this, "goods_title", "");
                SPUtils.setPrefString(this, "goods_img", "");
                SPUtils.setPrefString(this, "fnuo_url", "");
                SPUtils.setPrefString(this,"fnuo_id","");
                finish();
                break;
            case R.id.top_btn:
                // Position 0 is the header view, so this returns to the top of the screen.
                recyclerView.scrollToPosition(0);
                break;

            case R.id.go:
                // Two preference switches and yhq_type decide which links RequestUtils receives.
                // With appopentaobao_onoff "0" and dg_goods_open_type "0", it passes fnuo_url,
                // yhq_url and highcommission_url. With onoff "0" and any other open type, it
                // passes fnuo_url only. With onoff "1", it passes yhq_url only when the open type
                // is "0" and yhq_type is "1", and otherwise passes no links. Any other onoff value
                // does nothing. Ids, commission, coupon price, shop id and both prices are passed
                // in every branch, with pop type "1".
                if (SPUtils.getPrefString(this, "appopentaobao_onoff", "").equals("0")) {
                    if (SPUtils.getPrefString(this, "dg_goods_open_type", "").equals("0")) {
                            RequestUtils requestUtils = new RequestUtils(GoodsNewDetailActivity.this);
                            requestUtils.setId(id)
                                    .setFnuoId(fnuo_id)
                                    .setUrl(fnuo_url)
                                    .setYhqUrl(yhq_url)
                                    .setReturn_price(fcommission)
                                    .setYhqPrice(yhq_price)
                                    .setHighcommission_url(highcommission_url)
                                    .setShopId(shop_id)
                                    .setPrice(goods_cost_price)
                                    .setQuanHouPrice(goods_price)
                                    .setPopType("1")
                                    .showDetail();
                    } else {
                            RequestUtils requestUtils = new RequestUtils(GoodsNewDetailActivity.this);
                            requestUtils.setId(id)
                                    .setFnuoId(fnuo_id)
                                    .setUrl(fnuo_url)
                                    .setYhqUrl("")
                                    .setReturn_price(fcommission)
                                    .setYhqPrice(yhq_price)
                                    .setHighcommission_url("")
                                    .setShopId(shop_id)
                                    .setPrice(goods_cost_price)
                                    .setQuanHouPrice(goods_price)
                                    .setPopType("1")
                                    .showDetail();
                    }
                } else if (SPUtils.getPrefString(this, "appopentaobao_onoff", "").equals("1")) {
                    if (SPUtils.getPrefString(this, "dg_goods_open_type", "").equals("0")) {
                            // yhq_type is null-checked because the "get" reply may not contain it,
                            // or may not have arrived yet.
                            if (yhq_type != null && yhq_type.equals("1")) {
                                RequestUtils requestUtils = new RequestUtils(GoodsNewDetailActivity.this);
                                requestUtils.setId(id)
                                        .setFnuoId(fnuo_id)
                                        .setUrl("")
                                        .setYhqUrl(yhq_url)
                                        .setReturn_price(fcommission)
                                        .setYhqPrice(yhq_price)
                                        .setHighcommission_url("")
                                        .setShopId(shop_id)
                                        .setPrice(goods_cost_price)
                                        .setQuanHouPrice(goods_price)
                                        .setPopType("1")
                                        .showDetail();
                            } else {
                                RequestUtils requestUtils = new RequestUtils(GoodsNewDetailActivity.this);
                                requestUtils.setId(id)
                                        .setFnuoId(fnuo_id)
                                        .setUrl("")
                                        .setYhqUrl("")
                                        .setReturn_price(fcommission)
                                        .setYhqPrice(yhq_price)
                                        .setHighcommission_url("")
                                        .setShopId(shop_id)
                                        .setPrice(goods_cost_price)
                                        .setQuanHouPrice(goods_price)
                                        .setPopType("1")
                                        .showDetail();
                            }
                    } else {
                            if (yhq_type != null && yhq_type.equals("1")) {
                                RequestUtils requestUtils = new RequestUtils(GoodsNewDetailActivity.this);
                                requestUtils.setId(id)
                                        .setFnuoId(fnuo_id)
                                        .setUrl("")
                                        .setYhqUrl("")
                                        .setReturn_price(fcommission)
                                        .setYhqPrice(yhq_price)
                                        .setHighcommission_url("")
                                        .setShopId(shop_id)
                                        .setPrice(goods_cost_price)
                                        .setQuanHouPrice(goods_price)
                                        .setPopType("1")
                                        .showDetail();
                            } else {
                                RequestUtils requestUtils = new RequestUtils(GoodsNewDetailActivity.this);
                                requestUtils.setId(id)
                                        .setFnuoId(fnuo_id)
                                        .setUrl("")
                                        .setYhqUrl("")
                                        .setReturn_price(fcommission)
                                        .setYhqPrice(yhq_price)
                                        .setHighcommission_url("")
                                        .setShopId(shop_id)
                                        .setPrice(goods_cost_price)
                                        .setQuanHouPrice(goods_price)
                                        .setPopType("1")
                                        .showDetail();
                            }
                    }
                }
                break;
            // These four ids come from the popup layout, so these cases only run after showPop has
            // created popWindow.
            case R.id.wechat_circle:
                // Dismissing first also runs the dismiss listener, which restores the window alpha
                // before the share screen opens.
                popWindow.dismiss();
                new ShareAction(GoodsNewDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withTitle(share_word)
                        .setCallback(umShareListener)
                        .withTargetUrl(share_url)
                        .withMedia(image)
                        .withText(share_word)
                        .share();
                break;
            case R.id.wechat_friend:
                popWindow.dismiss();
                new ShareAction(GoodsNewDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withText(share_word)
                        .withTargetUrl(share_url)
                        .withTitle(share_word)
                        .share();
                break;
            // Unlike the other targets, this one sets no title, only text, image and link.
            case R.id.sina:
                popWindow.dismiss();
                new ShareAction(GoodsNewDetailActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                        .withText(share_word)
                        .withMedia(image)
                        .withTargetUrl(share_url)
                        .share();
                break;
            // The view with id qzone shares to SHARE_MEDIA.QQ.
            case R.id.qzone:
                popWindow.dismiss();
                new ShareAction(GoodsNewDetailActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                        .withText(share_word)
                        .withMedia(image)
                        .withTitle(share_word)
                        .withTargetUrl(share_url)
                        .share();
                break;
            case R.id.back2:
                SPUtils.setPrefString(this, "goods_title", "");
                SPUtils.setPrefString(this, "goods_img", "");
                SPUtils.setPrefString(this, "fnuo_url", "");
                SPUtils.setPrefString(this,"fnuo_id","");
                finish();
                break;
            case R.id.ll_collection:
                // An empty token means the user is not logged in, so the login screen opens and no
                // request is sent.
                if (Token.getNewToken().equals("")) {
                    ActivityJump.toLogin(this);
                } else {
                    // While is_collect is still null, because the "get" reply has not filled it,
                    // the tap is ignored.
                    if (is_collect != null) {
                        if (is_collect.equals("0")) {
                            addLike(id);
                        } else {
                            deleteLike(id);
                        }
                    }
                }
                break;
            case R.id.ll_share:
                // When app_goods_fenxiang_type is "1", sharing happens in CreateShareActivity,
                // keyed by fnuo_id; any other value shows the share popup.
                if(SPUtils.getPrefString(GoodsNewDetailActivity.this,"app_goods_fenxiang_type","").equals("1")){
                    Intent intent = new Intent(GoodsNewDetailActivity.this, CreateShareActivity.class);
                    intent.putExtra("fnuo_id",fnuo_id);
                    startActivity(intent);
                } else {
                    showPop();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the share SDK, so its callbacks can finish after a share screen it
        // launched returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only logs the outcome; success, failure and cancel do not change any state on this screen.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            L.v("platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            L.i(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            L.i(platform + " 分享取消了");
        }
    };


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the same four cached keys as the back buttons do, after the superclass has
        // handled the back press.
        SPUtils.setPrefString(this, "goods_title", "");
        SPUtils.setPrefString(this, "goods_img", "");
        SPUtils.setPrefString(this, "fnuo_url", "");
        SPUtils.setPrefString(this,"fnuo_id","");

        finish();
    }

    private void initPullToRefresh() {

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // getHighReturn is also called from a successful "get" reply, so a refresh whose
                // goods request succeeds sends the recommended-list request twice; the refresh
                // indicator stops on the first "high" reply.
                is_refresh = true;
                getData();
                getHighReturn();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets the pull start only when the content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mPtrFrame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // The title bar is hidden while the refresh header is pulled down, so the two
                // don't overlap, and shown again once the layout resets.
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


    /**
     * Estimates the vertical scroll offset from the first visible child, treating each row as that
     * child's height. For example, at position 2 with height 300 and top -50, it returns 50 + 600
     * = 650. It returns 0 when no child is laid out.
     */
    public int getScrollY() {
        View c = recyclerView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    private int lastVisibleItem;
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Any non-zero dy counts, so a move of one pixel can toggle the back-to-top button.
            boolean isSignificantDelta = Math.abs(dy) > 0;
            // Stored for onScrollStateChanged, which only receives the new state and no positions.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            if (getScrollY() < lHeight) {
                // Float division keeps the fraction before scaling; for example, an offset of 110
                // with lHeight 221 gives 110/221*255 ≈ 126.9, cast to 126.
                int progress = (int) (new Float(getScrollY()) / new Float(lHeight) * 255);
                home_title.getBackground().mutate().setAlpha(progress);
                ly.getBackground().mutate().setAlpha(progress);

                // Below the threshold the overlaid back button and hidden title are used; past it,
                // the bar is opaque, back2 is shown and the title text appears.
                mq.id(R.id.back).visibility(View.VISIBLE);
                mq.id(R.id.back2).visibility(View.GONE);

                mq.id(R.id.detail_title).text("商品详情").visibility(View.GONE);
            } else {
                home_title.getBackground().mutate().setAlpha(255);
                ly.getBackground().mutate().setAlpha(255);

                mq.id(R.id.back).visibility(View.GONE);
                mq.id(R.id.back2).visibility(View.VISIBLE);

                mq.id(R.id.detail_title).text("商品详情").visibility(View.VISIBLE);
            }

            // Past the header section, scrolling down hides the button and scrolling up shows it,
            // and dy 0 keeps its current state; above that point it is always hidden.
            if (getScrollY() > layoutTop || linearLayoutManager.findFirstVisibleItemPosition() > 0) {
                if (isSignificantDelta) {
                    if (dy > 0) {
                        top_btn.setVisibility(View.GONE);
                    } else {
                        //scrollUp
                        top_btn.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                top_btn.setVisibility(View.GONE);
            }

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads the next page only when scrolling stops with the adapter's last item visible,
            // and only while the footer is still enabled. The footer is turned off once a page
            // returns fewer than 20 rows.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 1 == adapter.getItemCount()) {
                if (adapter.isShowFooter()) {
                    addHighReturn();
                }

            }

        }
    };

    /**
     * Sends the goods URL and token under flag "get"; only the first load, before any refresh,
     * calls showDialog(false).
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("tburl", urlVal);
        map.put("token", Token.getToken(this));

        if (!is_refresh) {
            mq.request().setParams3(map).setFlag("get").showDialog(false).byPost("https://www.shop.example/?mod=mlt&act=xrfl&ctrl=tburl", this);
        } else {
            mq.request().setParams3(map).setFlag("get").byPost("https://www.shop.example/?mod=mlt&act=xrfl&ctrl=tburl", this);
        }
    }

    private void getHighReturn() {
        // Restarts paging, so each refresh or new goods reply replaces the list with page 1 of 20
        // rows.
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("is_index", "0");
        map.put("p", page + "");
        map.put("num", "20");
        map.put("token", Token.getToken(this));

        if (!is_refresh) {
            mq.request().setParams3(map).setFlag("high").showDialog(false).byPost("https://www.shop.example/?mod=appapi&act=tj_goods", this);
        } else {
            mq.request().setParams3(map).setFlag("high").byPost("https://www.shop.example/?mod=appapi&act=tj_goods", this);
        }

    }


    private void addHighReturn() {
        // Incremented before the request; a failed reply decrements it in onAccessComplete. This
        // request sends no token and no is_index, to a different endpoint than getHighReturn.
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", page + "");
        map.put("num", "20");
        mq.request().setParams3(map).setFlag("add").byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
    }

    /**
     * The reply is handled under flag "like", which sets is_collect to "1" only when the reply's
     * success field is "1".
     */
    private void addLike(String goodsid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(this));
        map.put("goodsid", goodsid);
        mq.request().setParams3(map).setFlag("like").byPost("https://www.shop.example/?act=api&ctrl=addmylike", this);
    }


    /**
     * The reply is handled under flag "delete", which sets is_collect to "0" only when the reply's
     * success field is "1".
     */
    private void deleteLike(String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(this));
        map.put("goodsid", id);
        mq.request().setParams3(map).setFlag("delete").showDialog(false).byPost("https://www.shop.example/?act=api&ctrl=deletemylike", this);
    }

    /**
     * 显示popupwindow
     */
    private void showPop() {
        // Each call inflates a new popup and overwrites the four target fields and popWindow, so
        // the share cases always dismiss the latest popup.
        View view = LayoutInflater.from(GoodsNewDetailActivity.this).inflate(R.layout.pop_invite, null);
        wechat_circle = (LinearLayout) view.findViewById(R.id.wechat_circle);
        wechat_friend = (LinearLayout) view.findViewById(R.id.wechat_friend);
        sina_ly = (LinearLayout) view.findViewById(R.id.sina);
        qzone_ly = (LinearLayout) view.findViewById(R.id.qzone);
        wechat_circle.setOnClickListener(this);
        wechat_friend.setOnClickListener(this);
        sina_ly.setOnClickListener(this);
        qzone_ly.setOnClickListener(this);
        popWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        //设置背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole window to 70% while the popup is visible; the dismiss listener sets alpha
        // back to 1.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 Pop乐窗口的onTouchEvent 不被调用，这样点击外部区域无法dismiss
            }
        });

        //关闭时恢复背景透明度
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // A background drawable is set, together with the focusable flag and the touch interceptor
        // returning false, so that touches outside the popup dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());

        // Shown at the bottom edge of the window that holds the pop_like view.
        popWindow.showAtLocation((View) findViewById(R.id.pop_like), Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Any exception, such as parsing a malformed reply, is printed, and the flag checks after
        // it are skipped.
        try {
            if (flag.equals("get") && NetResult.isSuccess(this, success, object, error)) {
                // All goods fields below are read from the reply's data object; fastjson's
                // getString returns null for a missing key.
                JSONObject j = JSONObject.parseObject(object).getJSONObject("data");

                aq.id(R.id.scroll_layout).visibility(View.VISIBLE);

                mq.id(R.id.bottom_ly).visibility(View.VISIBLE);

                // The recommended list is requested only after a successful goods reply, so a
                // failed "get" leaves the list and bottom bar hidden.
                getHighReturn();
                id = j.getString("id");
                 fnuo_id = j.getString("fnuo_id");
                yhq_price = j.getString("yhq_price");
                yhq_url = j.getString("yhq_url");
                fnuo_url = j.getString("fnuo_url");
                highcommission_url = j.getString("highcommission_url");
                fcommission = j.getString("fcommission");
                shop_id = j.getString("shop_id");
                goods_cost_price = j.getString("goods_cost_price");
                goods_price = j.getString("goods_price");
                is_collect = j.getString("is_collect");
                share_url = j.getString("share_url");
                yhq_type = j.getString("yhq_type");

                ImageUtils.setImage(this, j.getString("goods_img"), goods_img);
                // Makes the image square, with width and height both equal to the screen width.
                ViewGroup.LayoutParams layoutParams = goods_img.getLayoutParams();
                layoutParams.width = ScreenUtil.getScreenWidth(this);
                layoutParams.height = ScreenUtil.getScreenWidth(this);
                goods_img.setLayoutParams(layoutParams);
                goods_img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //“添加缓冲”
                        goods_img.setDrawingCacheEnabled(true);
                        MyImageDialog myImageDialog = new MyImageDialog(GoodsNewDetailActivity.this, R.style.pop_style, 0, -300, goods_img.getDrawingCache());
                        myImageDialog.show();
                    }
                });

                head_price.setText(StringTextUtil.formatTextNumString(j.getString("goods_price")));
                aq.id(R.id.goods_cost_price).text("原价：" + j.getString("goods_cost_price"));
                // setFlags replaces the paint's flags with the strike-through flag alone, which
                // crosses out the original price.
                head_cost_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                aq.id(R.id.fan_price_one).text(j.getString("fcommission"));
                aq.id(R.id.lq_fan_price).text(j.getString("yhq_span"));

                // Sets the collection icon and text colour to the server's state; only "1" counts
                // as collected.
                if (is_collect.equals("1")) {
                    mq.id(R.id.iv_collection).image(R.drawable.goos_detail_collect_on);
                    mq.id(R.id.tv_collection).textColor(ContextCompat.getColor(GoodsNewDetailActivity.this, R.color.red));
                } else {
                    mq.id(R.id.iv_collection).image(R.drawable.goos_detail_collect_off);
                    mq.id(R.id.tv_collection).textColor(ContextCompat.getColor(GoodsNewDetailActivity.this, R.color.gray1));
                }

                // Only "1" shows the after-coupon label and the coupon row; any other value hides
                // both.
                if (j.getString("yhq").equals("1")) {
                    aq.id(R.id.tv_qh_str).text("券后价").visibility(View.VISIBLE);
                    aq.id(R.id.ll_lq).visibility(View.VISIBLE);
                } else {
                    aq.id(R.id.tv_qh_str).text("").visibility(View.GONE);
                    aq.id(R.id.ll_lq).visibility(View.GONE);
                }

                // shop_id "1", "2" and "3" each show a fixed store label in the tmall view and
                // indent the title with two full-width spaces to leave room for it. Any other
                // value sets the title unindented and leaves the label view as the layout defines
                // it.
                if (j.getString("shop_id").equals("1")) {
                    aq.id(R.id.title).text("　　" + j.getString("goods_title"));
                    aq.id(R.id.tmall).visibility(View.VISIBLE).text("淘宝");
                } else {
                    if (j.getString("shop_id").equals("2")) {
                        aq.id(R.id.title).text("　　" + j.getString("goods_title"));
                        aq.id(R.id.tmall).visibility(View.VISIBLE).text("天猫");
                    } else {
                        if (j.getString("shop_id").equals("3")) {
                            aq.id(R.id.title).text("　　" + j.getString("goods_title"));
                            aq.id(R.id.tmall).visibility(View.VISIBLE).text("京东");
                        } else {
                            aq.id(R.id.title).text(j.getString("goods_title"));
                        }
                    }
                }
            }
            // Runs for every "high" reply, successful or not, so the refresh indicator always
            // stops.
            if (flag.equals("high"))
                mPtrFrame.refreshComplete();

            if (flag.equals("high") && NetResult.isSuccess(this, success, object, error)) {

                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), HomeGoods.class);
                // A new adapter is built on each successful reply and the header is re-attached to
                // it, so a refresh also replaces the adapter and starts from the top.
                adapter = new HomeRecyAdapter(GoodsNewDetailActivity.this, list);
                adapter.setHeaderView(head_view);

                recyclerView.setAdapter(adapter);

                if (jsarr.size() == 0) {
                    mq.id(R.id.ll_high_jx_title).visibility(View.GONE);
                } else {
                    mq.id(R.id.ll_high_jx_title).visibility(View.VISIBLE);
                }


                // A page shorter than the requested 20 rows means there are no more pages, and
                // turning the footer off stops further "add" requests.
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                }

                // Removing before adding keeps exactly one copy of the listener, although every
                // "high" reply reaches this point.
                recyclerView.removeOnScrollListener(mOnScrollListener);
                recyclerView.addOnScrollListener(mOnScrollListener);

            }

            if (flag.equals("add") && NetResult.isSuccess(this, success, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                // An empty page turns the footer off, which ends paging; the return only skips
                // checks that cannot match the "add" flag.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                    return;
                }

                // Appended to list, the list the current adapter was built with, before notifying
                // it of the change.
                list.addAll(JSON.parseArray(jsarr.toJSONString(), HomeGoods.class));
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                }
                adapter.notifyDataSetChanged();
            } else if (flag.equals("add")) {
                // A failed page is not counted, so the next scroll to the end asks for the same
                // page again.
                page--;
            }

            if (flag.equals("like") && NetResult.isSuccess(this, success, object, error)) {
                JSONObject j = JSONObject.parseObject(object);
                // The outer success check covers the transport; the reply's own success field must
                // also be "1" before the state and icon change.
                if (j.getString("success").equals("1")) {
                    ToastUtils.showShortToast("收藏成功！");
                    is_collect = "1";
                    mq.id(R.id.iv_collection).image(R.drawable.goos_detail_collect_on);
                    mq.id(R.id.tv_collection).textColor(ContextCompat.getColor(GoodsNewDetailActivity.this, R.color.red));
                }
            }

            if (flag.equals("delete") && NetResult.isSuccess(this, success, object, error)) {

                JSONObject j = JSONObject.parseObject(object);
                if (j.getString("success").equals("1")) {
                    ToastUtils.showShortToast("取消成功！");
                    is_collect = "0";
                    mq.id(R.id.iv_collection).image(R.drawable.goos_detail_collect_off);
                    mq.id(R.id.tv_collection).textColor(ContextCompat.getColor(GoodsNewDetailActivity.this, R.color.gray1));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Item clicks are received but cause no action on this screen.
     */
    @Override
    public void onItemClick(int position) {

    }
}
