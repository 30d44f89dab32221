/*
 * Draws the time-slot bar. Each row shows a slot's time and status text. A row whose isCheckMap
 * entry is true gets a red background with white text; the others get a transparent background
 * with black and gray text. Tapping a row only moves LimitTimeActivity's viewPager to that
 * position, so the highlight changes only when isCheckMap is updated and the rows are bound again.
 */
package com.brivora.www.ui.limit;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivora.www.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 今日必抢的场次栏：每场的时间和状态，选中的一场标红，点击切换到这一场 */
public class PagerTitleAdapter extends RecyclerView.Adapter<PagerTitleAdapter.MyHolder> {
    /**
     * Keyed by list index; the constructor marks only position 0 as true.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    private List<LimitTime> list;
    private Activity activity;

    public PagerTitleAdapter(List<LimitTime> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, i == 0);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(activity).inflate(R.layout.item_pager_title, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // Boolean.TRUE.equals treats a missing entry as unchecked instead of failing while
        // unboxing null.
        boolean checked = Boolean.TRUE.equals(isCheckMap.get(position));
        holder.time.setText(list.get(position).getTime());
        holder.str.setText(list.get(position).getStr());
        holder.itemView.setBackgroundColor(checked ? ContextCompat.getColor(activity, R.color.red) : Color.TRANSPARENT);
        holder.time.setTextColor(ContextCompat.getColor(activity, checked ? R.color.white : R.color.black));
        holder.str.setTextColor(ContextCompat.getColor(activity, checked ? R.color.white : R.color.gray1));
        // The activity must be a LimitTimeActivity; the cast happens when a row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LimitTimeActivity) activity).viewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView time, str;

        MyHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.time);
            str = (TextView) view.findViewById(R.id.str);
        }
    }
}
