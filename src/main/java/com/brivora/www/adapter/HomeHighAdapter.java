/*
 * Fills a two-column goods list: each cell shows an image, title, price, rebate, an optional
 * coupon label, a shop label and a like checkbox. Like state lives in isCheckMap, keyed by
 * position; it starts false and, when a login token exists, is overwritten from each item's
 * is_mylike value during getView. Tapping the checkbox without a token opens a login popup. With a
 * token, the tap flips both the map and the item, then posts an add or delete request whose reply
 * returns to onAccessComplete tagged with a flag. Tapping a cell saves the item's fnuo_id to
 * preferences and passes the item to RequestUtils to show its detail.
 */
package com.brivora.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.brivora.www.R;
import com.brivora.www.RequestUtils;
import com.brivora.www.enty.HomeHigh;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.ui.LoginActivity;
import com.brivora.www.utils.AppNameUtis;
import com.brivora.www.utils.L;
import com.brivora.www.utils.SPUtils;
import com.brivora.www.utils.ScreenUtil;
import com.brivora.www.utils.Sign;
import com.brivora.www.utils.Token;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeHighAdapter extends BaseAdapter implements NetAccess.NetAccessListener {

    /**
     * Checked state per list position, not per goods id. A position missing from the map returns
     * null, which the try block in getView absorbs.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    List<HomeHigh> list;
    Activity activity;
    ViewHolder holder;
    private PopupWindow popWindow;
    private TextView pop_title;
    private Button ok;
    private ImageView close;
    private Button cancel;

    MQuery mq;

    public HomeHighAdapter(List<HomeHigh> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        // Seeds every current position as unchecked before any row is bound.
        configCheckMap(false);
    }

    /**
     * Covers only positions 0 to list.size() - 1 at the time of the call; it is called again
     * whenever the popup is closed.
     */
    public void configCheckMap(boolean checked) {
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, checked);
        }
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
        if (convertView == null) {
            holder = new ViewHolder();
            // mq is assigned only when a cell is inflated, and addLike, deleteLike and sendOrder
            // all send through it.
            mq = new MQuery(activity);
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_home_high, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.homehigh_img);
            holder.ly= (FrameLayout) convertView.findViewById(R.id.ly);
            holder.ling_price = (TextView) convertView.findViewById(R.id.ling_price);
            holder.ling = (LinearLayout) convertView.findViewById(R.id.ling);
            ViewGroup.LayoutParams para;
            para = holder.ly.getLayoutParams();
            // Makes the image frame a square of half the screen width minus 30 px, e.g. 1080 px
            // wide gives 510 x 510.
            para.height = ScreenUtil.getScreenWidth(activity) / 2 - 30;
            para.width = ScreenUtil.getScreenWidth(activity) / 2 - 30;
            holder.ly.setLayoutParams(para);
            holder.title = (TextView) convertView.findViewById(R.id.title_tv);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.return_price = (TextView) convertView.findViewById(R.id.return_price);
            holder.is_like = (CheckBox) convertView.findViewById(R.id.is_like);
            holder.tmall = (TextView) convertView.findViewById(R.id.tmall);
            holder.high_tv=(TextView)convertView.findViewById(R.id.high_tv);
            holder.high_ly= (RelativeLayout) convertView.findViewById(R.id.high_ly);
            holder.high_fy = (FrameLayout) convertView.findViewById(R.id.high_fy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first two positions, the first row of two columns, show the high_ly header area;
        // only position 0 also shows the high_tv text.
        if (position==0){
            holder.high_ly.setVisibility(View.VISIBLE);
            holder.high_tv.setVisibility(View.VISIBLE);
        }else if (position==1){
            holder.high_ly.setVisibility(View.VISIBLE);
            holder.high_tv.setVisibility(View.GONE);
        }else {
            holder.high_ly.setVisibility(View.GONE);
            holder.high_tv.setVisibility(View.GONE);

        }
        // Even positions sit in the left column and get 20 px on the left; odd positions get 20 px
        // on the right, padding the list's outer edges.
        if (position%2==0){
            holder.high_fy.setPadding(20,0,0,0);
        }else {
            holder.high_fy.setPadding(0,0,20,0);
        }
        // Shop id "2" and "3" show the label with different texts and "1" hides it. Any other id
        // leaves the label as the recycled cell last had it.
        if (list.get(position).getShop_id().equals("2")) {
            holder.tmall.setVisibility(View.VISIBLE);
            holder.tmall.setText("天猫");
        } else if (list.get(position).getShop_id().equals("1")) {
            holder.tmall.setVisibility(View.GONE);
        } else if (list.get(position).getShop_id().equals("3")) {
            holder.tmall.setText("JD");
            holder.tmall.setVisibility(View.VISIBLE);

        }

        Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().into(holder.img);
        holder.title.setText(list.get(position).getGoods_title());
        holder.price.setText("¥" + list.get(position).getGoods_price());
        holder.return_price.setText(list.get(position).getReturnfb() + AppNameUtis.getFanliName(activity));
        // Without a token the map keeps its current values, which are false after configCheckMap,
        // so every box shows unchecked.
        if (!Token.getToken(activity).equals("")) {
            if (list.get(position).getIs_mylike().equals("1")) {
                isCheckMap.put(position, true);
            } else {
                isCheckMap.put(position, false);
            }
        }
        try {
            // For an unseeded position, get returns null and unboxing it throws; the exception is
            // dropped and the box keeps its recycled state.
            holder.is_like.setChecked(isCheckMap.get(position));
        } catch (Exception e) {
        }
        // A click listener makes the header clickable, so taps on it are consumed there and never
        // reach the cell's detail listener.
        holder.high_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
            }
        });

        // The coupon label is hidden only for the exact string "0.00". Other values are cut to
        // whole yuan, e.g. "5.80" shows "5元"; text that cannot be parsed is shown as it is.
        if (!list.get(position).getYhq_price().equals("0.00")){
            holder.ling.setVisibility(View.VISIBLE);
            try {
                holder.ling_price.setText((int)Double.parseDouble(list.get(position).getYhq_price())+"元");
            } catch (Exception e) {
                holder.ling_price.setText(list.get(position).getYhq_price() + "元");
            }
        }else {
            holder.ling.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the tapped item's fnuo_id to preferences before RequestUtils opens the
                // detail.
                SPUtils.setPrefString(activity, "fnuo_id", list.get(position).getFnuo_id());
                RequestUtils requestUtils = new RequestUtils(activity);
                requestUtils.setId(list.get(position).getId())
                        .setFnuoId(list.get(position).getFnuo_id())
                        .setUrl(list.get(position).getFnuo_url())
                        .setYhqPrice(list.get(position).getYhq_price())
                        .showDetail();
            }
        });

        holder.is_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a token, the checkbox has already toggled itself. Redrawing from the map
                // puts it back to unchecked while the login popup shows.
                if (Token.getToken(activity).equals("")) {
                    showPop();
                    notifyDataSetChanged();
                } else {
                    // The map and is_mylike change together so that the next bind, which rebuilds
                    // the map from is_mylike, keeps the new state. The request is sent after the
                    // local change, so the box updates before the server replies.
                    if (isCheckMap.get(position)) {
                        isCheckMap.put(position, false);
                        list.get(position).setIs_mylike("0");
                        L.i("取消选中");
                        deleteLike(list.get(position).getId());
                    } else {
                        isCheckMap.put(position, true);
                        L.i("选中");
                        addLike(list.get(position).getId());
                        list.get(position).setIs_mylike("1");
                    }
                }
            }
        });


        return convertView;
    }


    class ViewHolder {
        ImageView img;
        FrameLayout ly;
        LinearLayout ling;
        TextView ling_price;
        TextView title, tmall, price, return_price,high_tv;
        CheckBox is_like;
        RelativeLayout high_ly;
        FrameLayout high_fy;

    }

    /**
     * Builds a new popup on each call, dims the activity window to 0.7 alpha while it shows, and
     * restores full alpha when it is dismissed.
     */
    private void showPop() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_clear, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pop_title = (TextView) view.findViewById(R.id.pop_title);
        ok = (Button) view.findViewById(R.id.ok);
        close = (ImageView) view.findViewById(R.id.close);
        cancel = (Button) view.findViewById(R.id.cancel);

        pop_title.setText("添加到我的喜欢需要登录，是否立即登录？");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Cancel and OK both reset every box to unchecked and redraw; OK then opens
                // LoginActivity.
                configCheckMap(false);
                notifyDataSetChanged();

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                configCheckMap(false);
                notifyDataSetChanged();
                activity.startActivity(new Intent(activity, LoginActivity.class));

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only dismisses; the dismiss listener below still resets the map and
                // redraws.
                popWindow.dismiss();

            }
        });

        popWindow.setFocusable(true);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch go on to the popup's normal handling.
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                configCheckMap(false);
                notifyDataSetChanged();
            }
        });
        // A background drawable is set so that, on older platform versions, a touch outside the
        // popup dismisses it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Centers the popup over the view with id pop_like, which the hosting activity's layout
        // has to contain.
        popWindow.showAtLocation(activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    }

    private void sendOrder(String order_id, String goods_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("order_id", order_id);
        map.put("goods_id", goods_id);
        // The sign is built from each parameter name joined to its value, in the same order as the
        // parameters; the other request methods do the same.
        map.put("sign", Sign.getSign("token" + Token.getToken(activity), "order_id" + order_id, "goods_id" + goods_id));
        mq.request().setParams(map).setFlag("send").byPost("https://www.shop.example/?act=api&ctrl=updateOrder", this);
    }

    private void addLike(String goodsid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", goodsid);
        map.put("sign", Sign.getSign("token" + Token.getToken(activity), "goodsid" + goodsid));
        mq.request().setParams(map).setFlag("like").byPost("https://www.shop.example/?act=api&ctrl=addmylike", this);
    }

    private void deleteLike(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", id);
        map.put("sign", Sign.getSign("token" + Token.getToken(activity), "goodsid" + id));
        // Unlike addLike, this request turns off the loading dialog, and its reply comes back
        // under the flag "delete".
        mq.request().setParams(map).setFlag("delete").showDialog(false).byPost("https://www.shop.example/?act=api&ctrl=deletemylike", this);
    }
    /**
     * Parses every reply first and then branches on the request flag. A successful "like" reply
     * redraws the list; "send" and "addfoot" replies are only logged. Any parsing or lookup
     * failure is caught and printed.
     */
    @Override
    public void onAccessComplete(boolean isSuccess, String object, VolleyError e, String flag) {
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("send")) {
                if (NetResult.isSuccess(activity, isSuccess, object, e)) {
                    L.i(json.getString("msg"));
                }
            }
            if (flag.equals("like")) {
                if (NetResult.isSuccess(activity, isSuccess, object, e)) {
                    L.i(json.getString("msg"));
                    notifyDataSetChanged();
                }

            }
            if (flag.equals("addfoot")) {
                if (NetResult.isSuccess(activity, isSuccess, object, e)) {
                    L.i(json.getString("msg"));
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
