/*
 * Shows goods as half-screen-wide grid cells in a RecyclerView, followed by an optional load-more
 * footer. Each cell shows the image, title, price and commission. Tapping a cell with an empty
 * jd_url saves preferences and opens the detail flow through RequestUtils; any other jd_url is
 * opened in WebActivity. The network listener is implemented but handles nothing.
 */
package com.brivora.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.brivora.www.R;
import com.brivora.www.RequestUtils;
import com.brivora.www.enty.HomeGoods;
import com.brivora.www.network.NetAccess;
import com.brivora.www.ui.WebActivity;
import com.brivora.www.utils.SPUtils;
import com.brivora.www.utils.ScreenUtil;

import java.util.List;

public class JDAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NetAccess.NetAccessListener {
    private Activity activity;
    private List<HomeGoods> list;
    /**
     * Adds one footer slot after the last goods item and turns the last position into TYPE_FOOTER;
     * it starts true.
     */
    private boolean mShowFooter = true;
    private View v;

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    /**
     * No header is reserved and no like state is kept, so adapter positions map straight onto list
     * indices.
     */
    public JDAdapter(Activity activity, List<HomeGoods> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            // Grid cells inflate against the parent so they get RecyclerView layout params; their
            // width and image height are then fixed in MyHolder.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_jd, parent, false);
            holder = new MyHolder(v);
        } else {
            // Inflated with no parent, so the next statement sets full width and content height
            // explicitly.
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
            final HomeGoods homeGoods = list.get(position);
            Glide.with(activity)
                    .load(homeGoods.getGoods_img())
                    .dontAnimate()
                    .into(((MyHolder) holder).goods_img);
            ((MyHolder) holder).title.setText(homeGoods.getGoods_title());
            ((MyHolder) holder).price.setText(homeGoods.getGoods_price());
            ((MyHolder) holder).fan_price_one.setText(homeGoods.getFcommission());
            // Even positions get 10 px of padding on the left and odd ones 10 px on the right,
            // with 5 on the other sides; position 4 gives (10,5,5,5) and position 5 gives
            // (5,5,10,5).
            if (position % 2 ==0){
                ((MyHolder) holder).ly.setPadding(10,5,5,5);
            }else {
                ((MyHolder) holder).ly.setPadding(5,5,10,5);
            }

            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the entry at the position captured when the cell was bound; an empty
                    // jd_url saves four preference values and opens the in-app detail with popup
                    // type "1".
                    if (list.get(position).getJd_url().equals("")) {
                        SPUtils.setPrefString(activity, "fnuo_id", homeGoods.getFnuo_id());
                        SPUtils.setPrefString(activity, "goods_title", homeGoods.getGoods_title());
                        SPUtils.setPrefString(activity, "goods_img", homeGoods.getGoods_img());
                        SPUtils.setPrefString(activity, "fnuo_url", homeGoods.getFnuo_url());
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
                    } else {
                        // Any non-empty jd_url is handed to WebActivity under the "url" extra.
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("url", list.get(position).getJd_url());
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Example: 7 goods with the footer shown give 8 slots, with the footer at position 7; a null
     * list counts as empty.
     */
    @Override
    public int getItemCount() {
        return (mShowFooter ? 1:0) + (list != null ? list.size() : 0);
    }

    /**
     * Caches one cell's child views and fixes its size from the screen width once, when the holder
     * is created.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private ImageView goods_img;
        private TextView tmall;
        private TextView title;
        private TextView price;
        private TextView fan_price_one;

        public MyHolder(View itemView) {
            super(itemView);
            ly = (LinearLayout) itemView.findViewById(R.id.ly);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            tmall = (TextView) itemView.findViewById(R.id.tmall);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
            fan_price_one = (TextView) itemView.findViewById(R.id.fan_price_one);

            // The image height is set to half the screen width, so on a 1080 px wide screen it is
            // 540 px tall.
            ViewGroup.LayoutParams lp_img = goods_img.getLayoutParams();
            lp_img.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp_img.height = ScreenUtil.getScreenWidth(activity)/2;
            goods_img.setLayoutParams(lp_img);

            // The cell itself is half the screen wide, so two cells fill one row.
            ViewGroup.LayoutParams lp_ly = ly.getLayoutParams();
            lp_ly.width = ScreenUtil.getScreenWidth(activity)/2;
            lp_ly.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ly.setLayoutParams(lp_ly);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Only changes the flag; the RecyclerView shows the new count only after the adapter is
     * notified.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    /**
     * Required by NetAccess.NetAccessListener; this adapter sends no requests, so there is nothing
     * to handle.
     */
    @Override
    public void onAccessComplete(boolean isSuccess, String object, VolleyError volleyError, String flag) {

    }

    /**
     * The last position is the footer while the footer is shown, and every other position is a
     * goods cell.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.mShowFooter && ((position + 1) == getItemCount())) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }
}
