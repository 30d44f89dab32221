/*
 * Shows a goods list in a RecyclerView, with a header at position 0, one row per goods item after
 * it, and an optional load-more footer at the end. Each row shows the image, prices, coupon or
 * commission blocks, a store label and a sold-out state. Tapping a row saves a few fields to
 * preferences and opens a detail view through RequestUtils. The like checkbox keeps per-position
 * state in isCheckMap and posts add or delete requests whose replies come back to onAccessComplete
 * by flag. With no login token, a tap on the checkbox opens a login popup that dims the window,
 * and closing the popup clears all like state.
 */
package com.brivora.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.brivora.www.R;
import com.brivora.www.RequestUtils;
import com.brivora.www.enty.HomeGoods;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.ui.LoginActivity;
import com.brivora.www.utils.SPUtils;
import com.brivora.www.utils.StringTextUtil;
import com.brivora.www.utils.Token;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NetAccess.NetAccessListener {
    private Activity activity;
    private List<HomeGoods> list;
    /**
     * Adds one slot at the end in getItemCount and turns the last position into TYPE_FOOTER; it
     * starts true.
     */
    private boolean mShowFooter = true;
    /**
     * Holds the most recently inflated goods row; each new row replaces it.
     */
    private View v;
    private View mHeaderView;
    private MQuery mq;
    /**
     * Liked state per key; configCheckMap fills keys 0 to list.size()-1, while binding and clicks
     * read and write under adapter positions, where goods start at 1.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<>();
    /**
     * The popup and its controls are reassigned by every showPopLike call, so they always refer to
     * the latest popup.
     */
    private PopupWindow popWindow;
    private TextView pop_title;
    private ImageView close;
    private Button ok;
    private Button cancel;

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;

    /**
     * list must be non-null here because configCheckMap reads its size; the map starts with every
     * key unchecked.
     */
    public HomeRecyAdapter(Activity activity, List<HomeGoods> list) {
        this.activity = activity;
        this.list = list;
        mq = new MQuery(activity);
        configCheckMap(false);
    }

    /**
     * Sets each key from 0 to list.size()-1 to the given value; keys above that range, such as
     * those written during binding, keep their values, and an empty list changes nothing.
     */
    public void configCheckMap(boolean checked) {
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, checked);
        }

    }

    /**
     * getItemCount always reserves position 0, so this only announces the insert; the header
     * holder wraps mHeaderView directly, so a header view must be set before position 0 is laid
     * out.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Goods rows inflate against the parent so they get RecyclerView layout params, the header
     * reuses the supplied view in a plain holder, and any other type gets the load-more footer.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_goods, parent, false);
            holder = new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            return new FooterViewHolder(mHeaderView);
        } else {
            // Inflated with no parent, so no layout params are attached; the next statement gives
            // it full width and content height.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            footerView.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footerView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // position 0 is the header, so goods are offset by one
            final HomeGoods homeGoods = list.get(position - 1);
            ((MyHolder) holder).tmall.setTypeface(null, Typeface.NORMAL);
            // Glide loads the goods image into the row's ImageView without a crossfade.
            Glide.with(activity)
                    .load(homeGoods.getGoods_img())
                    .dontAnimate()
                    .into(((MyHolder) holder).goods_img);
            ((MyHolder) holder).title.setText("　　" + homeGoods.getGoods_title());
            ((MyHolder) holder).price.setText(StringTextUtil.formatTextNumString(homeGoods.getGoods_price()));
            ((MyHolder) holder).fan_price_one.setText(homeGoods.getFcommission() + "元");
            ((MyHolder) holder).fan_price_two.setText(homeGoods.getFcommission() + "元");
            ((MyHolder) holder).lq_fan_price.setText(homeGoods.getYhq_span());
            ((MyHolder) holder).sales_acount.setText("已售" + homeGoods.getGoods_sales() + "件");
            // A non-numeric value skips setProgress, so a recycled row keeps the progress it last
            // showed.
            try {
                ((MyHolder) holder).progressBar.setProgress(Integer.valueOf(homeGoods.getJindu()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // With yhq equal to "1", the coupon block and the first commission block show and the
            // second is hidden; any other value shows only the second commission block.
            try {
                if (homeGoods.getYhq().equals("1")) {
                    ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).ll_fan_one.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).ll_fan_tow.setVisibility(View.GONE);
                } else {
                    ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                    ((MyHolder) holder).ll_fan_one.setVisibility(View.GONE);
                    ((MyHolder) holder).ll_fan_tow.setVisibility(View.VISIBLE);
                }
                // Shop id "1" gives 淘宝, "2" gives 天猫 and any other value 京东; the label is made
                // visible in all three cases.
                if (homeGoods.getShop_id().equals("1")) {
                    ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tmall.setText("淘宝");
                } else if (homeGoods.getShop_id().equals("2")) {
                    ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tmall.setText("天猫");
                } else {
                    ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tmall.setText("京东");
                }

                // is_qiangguang "1" switches the button to the sold-out drawable, text and gray
                // color and shows the sold-out image; otherwise the active style is set again,
                // which recycled rows need.
                if (homeGoods.getIs_qiangguang().equals("1")) {
                    ((MyHolder) holder).rob.setBackgroundResource(R.drawable.rob_btn_off);
                    ((MyHolder) holder).rob.setText("已抢光");
                    ((MyHolder) holder).rob.setTextColor(ContextCompat.getColor(activity, R.color.gray));
                    ((MyHolder) holder).home_soldout.setVisibility(View.VISIBLE);
                } else {
                    ((MyHolder) holder).rob.setBackgroundResource(R.drawable.red_btn);
                    ((MyHolder) holder).rob.setText("马上抢");
                    ((MyHolder) holder).rob.setTextColor(ContextCompat.getColor(activity, R.color.red));
                    ((MyHolder) holder).home_soldout.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // When a token exists, the goods item's is_mylike flag overwrites the map entry for
            // this position on every bind; with no token the map value stays as it was.
            if (!Token.getToken(activity).equals("")) {
                if (homeGoods.getIs_mylike().equals("1")) {
                    isCheckMap.put(position, true);
                } else {
                    isCheckMap.put(position, false);
                }
            }
            // A missing key yields null, and Boolean.TRUE.equals turns it into unchecked instead
            // of failing on unboxing.
            try {
                ((MyHolder) holder).is_like.setChecked(Boolean.TRUE.equals(isCheckMap.get(position)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((MyHolder) holder).is_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a token the login popup opens and the list is rebound, so the
                    // checkbox this click just toggled returns to the map value.
                    if (Token.getToken(activity).equals("")) {
                        showPopLike();
                        HomeRecyAdapter.this.notifyDataSetChanged();
                    } else {
                        // The map and the goods item's is_mylike flag are flipped before the
                        // request is sent, so the next bind already shows the new state;
                        // onAccessComplete does not roll them back on failure.
                        if (isCheckMap.get(position)) {
                            isCheckMap.put(position, false);
                            homeGoods.setIs_mylike("0");
                            deleteLike(homeGoods.getId());
                        } else {
                            isCheckMap.put(position, true);
                            homeGoods.setIs_mylike("1");
                            addLike(homeGoods.getId());
                        }
                    }
                }
            });

            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These four preference values are written on every tap, even when the goods
                    // item is sold out.
                    SPUtils.setPrefString(activity, "fnuo_id", homeGoods.getFnuo_id());
                    SPUtils.setPrefString(activity, "goods_title", homeGoods.getGoods_title());
                    SPUtils.setPrefString(activity, "goods_img", homeGoods.getGoods_img());
                    SPUtils.setPrefString(activity, "fnuo_url", homeGoods.getFnuo_url());
                    if (homeGoods.getIs_qiangguang().equals("1")) {
                        Toast.makeText(activity, "商品太火爆，已被抢光了！", Toast.LENGTH_SHORT).show();
                    } else {
                        // RequestUtils receives the id, links, commission, coupon price, shop,
                        // original price and after-coupon price, and showDetail opens the detail
                        // with popup type "1".
                        RequestUtils requestUtils = new RequestUtils(activity);
                        requestUtils
                                .setId(homeGoods.getId())
                                .setFnuoId(homeGoods.getFnuo_id()).setUrl(homeGoods.getFnuo_url())
                                .setReturn_price(homeGoods.getFcommission())
                                .setYhqPrice(homeGoods.getYhq_price())
                                .setShopId(homeGoods.getShop_id())
                                .setPrice(homeGoods.getGoods_cost_price())
                                .setQuanHouPrice(homeGoods.getGoods_price())
                                .setPopType("1").showDetail();
                    }
                }
            });
        }
    }

    /**
     * Example: 10 goods with the footer shown give 12 slots, with the header at 0, goods at 1 to
     * 10 and the footer at 11; with the footer hidden the count is 11.
     */
    @Override
    public int getItemCount() {
        // the header slot is always counted
        return (mShowFooter ? 2 : 1) + (list != null ? list.size() : 0);
    }

    /**
     * Caches the child views of one goods row, looked up once per holder, so binding only has to
     * set values.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        private LinearLayout ly;
        private ImageView goods_img;
        private TextView tmall;
        private TextView title;
        private TextView price;
        private TextView fan_price_one;
        private TextView sales_acount;
        private CheckBox is_like;
        private ProgressBar progressBar;
        private TextView rob;
        private ImageView home_soldout;
        private TextView lq_fan_price;
        private TextView fan_price_two;
        private LinearLayout ll_fan_one;
        private LinearLayout ll_fan_tow;
        private LinearLayout ll_lq;
        private ImageView fan_img;

        public MyHolder(View itemView) {
            super(itemView);
            ly = (LinearLayout) itemView.findViewById(R.id.ly);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            tmall = (TextView) itemView.findViewById(R.id.tmall);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
            fan_price_one = (TextView) itemView.findViewById(R.id.fan_price_one);
            is_like = (CheckBox) itemView.findViewById(R.id.is_like);
            sales_acount = (TextView) itemView.findViewById(R.id.sales_acount);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            rob = (TextView) itemView.findViewById(R.id.tv_rob);
            home_soldout = (ImageView) itemView.findViewById(R.id.home_soldout);
            lq_fan_price = (TextView) itemView.findViewById(R.id.lq_fan_price);
            fan_price_two = (TextView) itemView.findViewById(R.id.fan_price_two);
            ll_fan_one = (LinearLayout) itemView.findViewById(R.id.ll_fan_one);
            ll_fan_tow = (LinearLayout) itemView.findViewById(R.id.ll_fan_two);
            ll_lq = (LinearLayout) itemView.findViewById(R.id.ll_lq);
            fan_img = (ImageView) itemView.findViewById(R.id.fan_img);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }


    /**
     * Only changes the flag; getItemCount and getItemViewType see the change at once, but the
     * RecyclerView shows it only after the adapter is notified.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    /**
     * Posts the token and goods id; the "like" flag routes the reply to this adapter's
     * onAccessComplete.
     */
    private void addLike(String goodsid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", goodsid);
        mq.request().setParams3(map).setFlag("like")
                .byPost("https://www.shop.example/?act=api&ctrl=addmylike", this);
    }

    /**
     * Same request shape as addLike, but with the "delete" flag and showDialog(false).
     */
    private void deleteLike(String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", id);
        mq.request().setParams3(map).setFlag("delete")
                .showDialog(false)
                .byPost("https://www.shop.example/?act=api&ctrl=deletemylike", this);
    }

    /**
     * Builds a new login prompt popup on each call; the window behind it is dimmed to 0.7 alpha
     * until the popup is dismissed.
     */
    private void showPopLike() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_clear, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop_title = (TextView) view.findViewById(R.id.pop_title);
        ok = (Button) view.findViewById(R.id.ok);
        close = (ImageView) view.findViewById(R.id.close);
        cancel = (Button) view.findViewById(R.id.cancel);
        pop_title.setText("添加到我的喜欢需要登录，是否立即登录？");
        // Cancel closes the popup and clears all likes; the dismissal also fires the dismiss
        // listener below, which resets the map a second time.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                configCheckMap(false);
                notifyDataSetChanged();
            }
        });
        // Same as cancel, then starts LoginActivity.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                configCheckMap(false);
                notifyDataSetChanged();
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });
        // Close only dismisses, but the dismiss listener still restores alpha and resets the map.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        //获取焦点 可以关闭popwindow
        popWindow.setFocusable(true);
        //设置 屏幕背景透明度
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        // Returning false passes every touch on to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Runs on every way the popup can close, restoring full window alpha and clearing all like
        // state.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
                configCheckMap(false);
                notifyDataSetChanged();
            }
        });

        // A non-null background lets the popup close on outside touches and the back key on older
        // platform versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // The activity's current layout must contain a view with id pop_like to anchor on; the
        // popup is centered in that window.
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);


    }

    /**
     * Both flags are handled the same way: on success the body is parsed, the result is discarded
     * and the list is rebound; on failure nothing here changes.
     */
    @Override
    public void onAccessComplete(boolean isSuccess, String object, VolleyError volleyError, String flag) {
        if (flag.equals("delete")) {
            if (NetResult.isSuccess(activity, isSuccess, object, volleyError)) {
                JSONObject.parseObject(object);
                this.notifyDataSetChanged();
            }
        }
        if (flag.equals("like")) {
            if (NetResult.isSuccess(activity, isSuccess, object, volleyError)) {
                JSONObject.parseObject(object);
                this.notifyDataSetChanged();
            }
        }
    }


    /**
     * Position 0 is always the header, and the last position is the footer only while the footer
     * is shown; with 3 goods and the footer shown, 1 to 3 are items and 4 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (this.mShowFooter && ((position + 1) == getItemCount())) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }
}
