/*
 * Lists agent order records in a RecyclerView, with an optional load-more footer row after the
 * data. While mShowFooter is true, getItemCount adds one slot, getItemViewType marks that last
 * slot as the footer, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills
 * only item rows, reading the list at the same position. The footer setter does not notify the
 * adapter, so callers must refresh it themselves.
 */
package com.brivora.www.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivora.www.R;
import com.brivora.www.enty.AgentOrderDetails;
import com.brivora.www.network.MQuery;
import com.brivora.www.utils.GetStrTime;

import java.util.List;

public class AgentOrderDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;  //普通Item View
    public static final int TYPE_FOOTER = 1;  //底部FootView
    /**
     * True by default, so a new adapter already reserves the footer slot.
     */
    private boolean mShowFooter = true;
    private Activity activity;
    private MQuery mq;
    private List<AgentOrderDetails> list;
    private View v;
    private View mHeaderView;

    public AgentOrderDetailsAdapter(Activity context, List<AgentOrderDetails> list) {
        activity = context;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agent_order_details, parent, false);
            holder = new MyHolder(v);

        } else {
            // Inflated with a null parent, so its layout params are set by hand to span the full
            // width.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(footerView);
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            mq = new MQuery(activity);
            // Item positions map one to one onto list indexes, because the footer is always the
            // last slot.
            AgentOrderDetails order = list.get(position);
            Glide.with(activity).load(order.getGoods_img()).dontAnimate()
                    .into(((MyHolder) holder).goods_img);
            ((MyHolder) holder).order_number.setText("订单号：" + order.getOrderId());
            ((MyHolder) holder).status.setText(order.getStatus());
            ((MyHolder) holder).goods_title.setText(order.getGoods_title());
            ((MyHolder) holder).goods_price.setText("付款金额：￥" + order.getPayment());
            ((MyHolder) holder).commission.setText("佣金：" + order.getCommission() + "元");
            ((MyHolder) holder).time.setText("下单时间：" + GetStrTime.getStrTimeYMDHSM(order.getCreateDate()));
        }
    }


    @Override
    public int getItemCount() {
        // Example: 10 orders with the footer shown give 11; a null list gives 1 with the footer
        // and 0 without.
        int begin = (mShowFooter) ? 1 : 0;
        if (list != null) {
            return begin + list.size();
        }
        return begin;
    }

    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // With the footer on and 10 orders, position 10 is the footer and positions 0 to 9 are
        // items; with it off, every position is an item.
        return (!mShowFooter) ? TYPE_ITEM : (position + 1 == getItemCount())
                ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Caches the views of one order row so that binding does no lookups.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        private TextView order_number;
        private TextView status;
        private ImageView goods_img;
        private TextView goods_title;
        private TextView commission;
        private TextView goods_price;
        private TextView time;
        private LinearLayout ly;

        public MyHolder(View itemView) {
            super(itemView);
            ly = (LinearLayout) itemView.findViewById(R.id.ly);
            order_number = (TextView) itemView.findViewById(R.id.order_number);
            status = (TextView) itemView.findViewById(R.id.status);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            goods_title = (TextView) itemView.findViewById(R.id.goods_title);
            goods_price = (TextView) itemView.findViewById(R.id.goods_price);
            commission = (TextView) itemView.findViewById(R.id.commission);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }

    /**
     * Holds the load-more row; nothing is bound to it.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
