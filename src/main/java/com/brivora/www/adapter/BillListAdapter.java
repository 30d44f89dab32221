/*
 * Lists account bill entries in a RecyclerView, with an optional load-more footer as the last row.
 * While mShowFooter is true, getItemCount adds one slot and getItemViewType makes the final
 * position the footer, for which onCreateViewHolder inflates the footer layout. Item rows show
 * detail, amount, formatted time and fee, and the amount is coloured by pay type. Toggling the
 * footer does not notify the adapter.
 */
package com.brivora.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivora.www.R;
import com.brivora.www.enty.Bill;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BillListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<Bill> list;
    private boolean mShowFooter = true;
    public static final int TYPE_ITEM = 0;  //普通Item View
    public static final int TYPE_FOOTER = 1;  //底部FootView
    public int type = 1;

    public BillListAdapter(Activity context, List<Bill> list) {
        activity = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            // Item rows inflate against the parent. Footer rows use a null root, so their
            // full-width params are set explicitly.
            View v = LayoutInflater.from(activity).inflate(R.layout.item_bill, parent, false);
            holder = new MyHolder(v);

        } else {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(footerView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            ((MyHolder) holder).name.setText(list.get(position).getDetail());
            ((MyHolder) holder).price.setText(list.get(position).getInteral());
            ((MyHolder) holder).time.setText(getStrTime(list.get(position).getTime()));
            ((MyHolder) holder).staus.setText(list.get(position).getSxf());
            // A pay type of exactly "0" shows the amount in red; any other value, including an
            // empty string, uses blue. A null zftype would throw a NullPointerException here.
            if (list.get(position).getZftype().equals("0")) {
                ((MyHolder) holder).price.setTextColor(ContextCompat.getColor(activity, R.color.red));
            } else {
                ((MyHolder) holder).price.setTextColor(ContextCompat.getColor(activity, R.color.holo_blue));
            }
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }

    }

    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemCount() {
        // Example: 20 bills with the footer shown give 21 positions; a null list gives only the
        // footer slot, or none.
        int begin = (mShowFooter) ? 1 : 0;
        if (list != null) {
            return begin + list.size();
        }
        return begin;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer only while mShowFooter is true; otherwise all positions
        // are items.
        return (!mShowFooter) ? TYPE_ITEM : (position + 1 == getItemCount())
                ? TYPE_FOOTER : TYPE_ITEM;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView price;
        TextView time;
        TextView staus;
        LinearLayout ly;

        public MyHolder(View view) {
            super(view);
            ly = (LinearLayout) view.findViewById(R.id.ly);
            name = (TextView) view.findViewById(R.id.bill_title);
            price = (TextView) view.findViewById(R.id.bill_price);
            time = (TextView) view.findViewById(R.id.bill_time);
            staus = (TextView) view.findViewById(R.id.bill_shouxu);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Reads the string as Unix seconds and multiplies by 1000 for Date's milliseconds, formatting
     * in the device's default time zone. Example: "0" gives 1970-01-01 00:00:00 in UTC.
     * Non-numeric or null input is caught, logged and returns null, which setText shows as empty
     * text.
     */
    public static String getStrTime(String timeStamp) {
        String timeString = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long l = Long.parseLong(timeStamp);
            timeString = sdf.format(new Date(l * 1000L));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return timeString;
    }
}
