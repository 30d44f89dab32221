/*
 * Binds LimitTime goods entries to list rows, showing an image, title, coupon text, prices and a
 * commission figure. getView reuses rows through a ViewHolder stored as the view's tag and picks
 * one of two price blocks from yhq. Tapping the go icon or the row body saves four values to
 * shared preferences and hands ids, link and prices to RequestUtils, then calls showDetail.
 */
package com.brivora.www.ui.limit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.brivora.www.R;
import com.brivora.www.RequestUtils;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.utils.SPUtils;

import java.util.List;

public class LimitTimeAdapter extends BaseAdapter implements NetAccess.NetAccessListener {
    /**
     * Shared by every getView call and reassigned each time, so it points only at the row
     * currently being bound.
     */
    ViewHolder holder;
    List<LimitTime> list;
    MQuery mq;
    Activity activity;

    public LimitTimeAdapter(List<LimitTime> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the list offers none to recycle; its child views are
        // looked up once and kept in the ViewHolder tag, so recycled rows skip findViewById.
        if (convertView == null) {
            mq = new MQuery(activity);
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_seckill_new, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.goods_img);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.price = (TextView) convertView.findViewById(R.id.goods_price);
            holder.lq_fan_price = (TextView) convertView.findViewById(R.id.lq_fan_price);
            holder.goods_fan_price = (TextView) convertView.findViewById(R.id.goods_fan_price);
            holder.go = (ImageView) convertView.findViewById(R.id.go);
            holder.type_price = (TextView) convertView.findViewById(R.id.type_price);
            holder.type_price_detail = (TextView) convertView.findViewById(R.id.type_price_detail);
            holder.ll_lq = (LinearLayout) convertView.findViewById(R.id.ll_lq);
            holder.ll_fan_price = (LinearLayout) convertView.findViewById(R.id.ll_fan_price);
            holder.ly = (LinearLayout) convertView.findViewById(R.id.ly);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Glide cancels any pending load for this ImageView when a new one starts, so fast
        // scrolling does not leave a stale image, and dontAnimate skips the fade.
        Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().into(holder.img);
        // Every field is set on every bind, because otherwise a recycled row would still show the
        // previous entry's values.
        holder.title.setText(list.get(position).getGoods_title());
        holder.lq_fan_price.setText(list.get(position).getYhq_span());
        holder.price.setText("¥" + list.get(position).getGoods_cost_price());
        holder.goods_fan_price.setText(list.get(position).getFcommission() + "元");
        // When yhq is "0", the fan-price block shows and ds_price is labelled 到手价; any other value
        // shows the coupon block with qh_money labelled 券后价. Both visibilities are set in each
        // branch, so a recycled row cannot keep the other block.
        if (list.get(position).getYhq().equals("0")) {
            holder.ll_fan_price.setVisibility(View.VISIBLE);
            holder.ll_lq.setVisibility(View.GONE);
            holder.type_price.setText("到手价");
            holder.type_price_detail.setText("￥"+list.get(position).getDs_price());
        } else {
            holder.ll_fan_price.setVisibility(View.GONE);
            holder.ll_lq.setVisibility(View.VISIBLE);
            holder.type_price.setText("券后价");
            holder.type_price_detail.setText("￥"+list.get(position).getQh_money());
        }
        // position is final, so the listener captures the index of this bind; rebinding replaces
        // the old listener, so a recycled row never opens its previous entry.
        holder.go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preferences are written before RequestUtils runs, so they already hold this
                // entry's values when showDetail is called.
                SPUtils.setPrefString(activity, "fnuo_id", list.get(position).getFnuo_id());
                SPUtils.setPrefString(activity, "goods_title", list.get(position).getGoods_title());
                SPUtils.setPrefString(activity, "goods_img", list.get(position).getGoods_img());
                SPUtils.setPrefString(activity, "fnuo_url", list.get(position).getFnuo_url());
                RequestUtils requestUtils = new RequestUtils(activity);
                // goods_cost_price goes to setPrice while goods_price goes to setQuanHouPrice,
                // whereas the row itself displays qh_money or ds_price.
                requestUtils.setId(list.get(position).getId())
                        .setUrl(list.get(position).getFnuo_url())
                        .setFnuoId(list.get(position).getFnuo_id())
                        .setReturn_price(list.get(position).getFcommission())
                        .setYhqPrice(list.get(position).getYhq_price())
                        .setShopId(list.get(position).getShop_id())
                        .setPrice(list.get(position).getGoods_cost_price())
                        .setQuanHouPrice(list.get(position).getGoods_price())
                        .setPopType("1")
                        .showDetail();

            }
        });
        // The row body repeats the go icon's action exactly, so a change to one handler must be
        // copied to the other.
        holder.ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.setPrefString(activity, "fnuo_id", list.get(position).getFnuo_id());
                SPUtils.setPrefString(activity, "goods_title", list.get(position).getGoods_title());
                SPUtils.setPrefString(activity, "goods_img", list.get(position).getGoods_img());
                SPUtils.setPrefString(activity, "fnuo_url", list.get(position).getFnuo_url());
                RequestUtils requestUtils = new RequestUtils(activity);
                requestUtils.setId(list.get(position).getId())
                        .setUrl(list.get(position).getFnuo_url())
                        .setFnuoId(list.get(position).getFnuo_id())
                        .setReturn_price(list.get(position).getFcommission())
                        .setYhqPrice(list.get(position).getYhq_price())
                        .setShopId(list.get(position).getShop_id())
                        .setPrice(list.get(position).getGoods_cost_price())
                        .setQuanHouPrice(list.get(position).getGoods_price())
                        .setPopType("1")
                        .showDetail();

            }
        });
        return convertView;
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if(flag.equals("add")) {

        }
    }


    /**
     * Caches a row's child views; one is created per inflated row and stored as that row's tag.
     */
    class ViewHolder {
        ImageView img;
        TextView title;
        TextView price;
        TextView lq_fan_price;
        TextView goods_fan_price;
        ImageView go;
        LinearLayout ll_fan_price;
        LinearLayout ll_lq;
        TextView type_price;
        TextView type_price_detail;
        LinearLayout ly;
    }
}
