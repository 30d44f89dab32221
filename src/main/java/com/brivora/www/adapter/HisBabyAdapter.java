/*
 * Shows a ListView of HisBaby goods with image, title, price, rebate, shop and first and last view
 * times. Tapping a row stores the goods' fields in shared preferences and hands them to
 * RequestUtils. It also has two signed POST helpers whose replies come back to onAccessComplete,
 * where the flag picks the branch and the server's message is logged.
 */
package com.brivora.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.brivora.www.R;
import com.brivora.www.RequestUtils;
import com.brivora.www.enty.HisBaby;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.utils.AppNameUtis;
import com.brivora.www.utils.L;
import com.brivora.www.utils.SPUtils;
import com.brivora.www.utils.Sign;
import com.brivora.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own NetAccess listener for the requests sent by sendOrder and addfoot.
 */
public class HisBabyAdapter extends BaseAdapter implements NetAccess.NetAccessListener {
    List<HisBaby> list;
    /**
     * Kept as a field rather than a local; each getView overwrites it before use.
     */
    ViewHolder holder;
    MQuery mq;
    Activity activity;

    public HisBabyAdapter(List<HisBaby> list,Activity activity) {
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
        // The position is used as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new MQuery is created on every call; the request helpers below use the one from the
        // latest getView, so getView must have run before they are called.
        mq = new MQuery(activity);
        holder = new ViewHolder();
        // Views are looked up only when a row is inflated; a recycled row gets its holder from the
        // tag, replacing the one just created above.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_his_baby, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.fan = (TextView) convertView.findViewById(R.id.fan);
            holder.store = (TextView) convertView.findViewById(R.id.store);
            holder.percent = (TextView) convertView.findViewById(R.id.percent);
            holder.start_time = (TextView) convertView.findViewById(R.id.start_time);
            holder.end_time = (TextView) convertView.findViewById(R.id.end_time);
            holder.ling_price = (TextView) convertView.findViewById(R.id.ling_price);
            holder.ling = (LinearLayout) convertView.findViewById(R.id.ling);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(activity)
                .load(list.get(position).getGoods_img())
                .dontAnimate()
                .into(holder.img);
        mq.id(holder.title).text(list.get(position).getGoods_title());
        mq.id(holder.price).text("¥" + list.get(position).getGoods_price());
        mq.id(holder.fan).text("返" + list.get(position).getReturnfb() + AppNameUtis.getFanliName(activity));
        // A null shop hides the store line; both branches set visibility because rows are
        // recycled.
        if(list.get(position).getGoods_shop()!=null){
            mq.id(holder.store).text("来自：" + list.get(position).getGoods_shop()).visibility(View.VISIBLE);
        }else{
            mq.id(holder.store).visibility(View.GONE);
        }

        mq.id(holder.percent).text(list.get(position).getReturnbl());
        mq.id(holder.start_time).text("首次查看:" + list.get(position).getStarttime());
        mq.id(holder.end_time).text("最后查看:" + list.get(position).getEndtime());


        // A new listener is set on each getView, capturing this row's position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These four preferences are written on every tap, before the detail request.
                SPUtils.setPrefString(activity, "fnuo_id", list.get(position).getFnuo_id());
                SPUtils.setPrefString(activity, "goods_title", list.get(position).getGoods_title());
                SPUtils.setPrefString(activity, "goods_img", list.get(position).getGoods_img());
                SPUtils.setPrefString(activity, "fnuo_url", list.get(position).getFnuo_url());

                RequestUtils requestUtils = new RequestUtils(activity);
                requestUtils.setId(list.get(position).getId())
                        .setUrl(list.get(position).getFnuo_url())
                        .setFnuoId(list.get(position).getFnuo_id())
                        .setYhqPrice(list.get(position).getYhq_price())
                        .setShopId(list.get(position).getShop_id())
                        .setPrice(list.get(position).getGoods_cost_price())
                        .setQuanHouPrice(list.get(position).getGoods_price())
                        .setReturn_price(list.get(position).getFcommission())
                        .setPopType("1")
                        .showDetail();
            }
        });
        return convertView;
    }




    class ViewHolder {
        ImageView img;
        TextView title;
        TextView price;
        TextView fan;
        TextView store;
        TextView percent;
        TextView start_time;
        TextView end_time;
        TextView ling_price;
        LinearLayout ling;
    }
    /**
     * The sign comes from Sign.getSign over the name-and-value strings of token, order_id and
     * goods_id, in that order.
     */
    private void sendOrder(String order_id, String goods_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", Token.getToken(activity));
        params.put("order_id", order_id);
        params.put("goods_id", goods_id);
        params.put("sign", Sign.getSign("token"+Token.getToken(activity),"order_id"+order_id,"goods_id"+goods_id));
        mq.request().setParams(params).setFlag("send")
                .byPost("http://www.shop-api.example/?act=api&ctrl=updateOrder", this);
    }
    /**
     * Signed the same way over token and goodsid, and tagged "send", so its reply takes the send
     * branch in onAccessComplete.
     */
    private void addfoot(String goodsid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", Token.getToken(activity));
        params.put("goodsid", goodsid);
        params.put("sign", Sign.getSign("token"+Token.getToken(activity),"goodsid"+goodsid));
        mq.request().setParams(params).setFlag("send")
                .byPost("http://www.shop-api.example/?act=api&ctrl=addfootmark",
                        this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Any exception while checking or parsing a reply, such as a null flag or a body that is
        // not JSON, is caught here and nothing further happens.
        try {
        if (flag.equals("send")) {
            if (NetResult.isSuccess(activity, success, object, error) == true) {
                JSONObject obj = JSONObject.parseObject(object);
                // Only logs the reply's msg field; the adapter's data and views are unchanged.
                L.i(obj.getString("msg"));
            }
        }
        if (flag.equals("addfoot")) {
            if (NetResult.isSuccess(activity, success, object, error) == true) {
                JSONObject obj = JSONObject.parseObject(object);
                L.i(obj.getString("msg"));
            }
        }
    }catch (Exception e){

    }
    }
}
