/*
 * Binds a list of HighReturnGrid categories to a horizontal RecyclerView as text items. Each item
 * is coloured from isCheckMap, and taps are forwarded to an OnItemClickListener. The listener is
 * also stored as a tag on the attached RecyclerView under R.id.recycler_classify. That tag is how
 * a new adapter placed on the same RecyclerView picks up the old listener. Edits to isCheckMap
 * show only when rows are bound again.
 */
package com.brivora.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivora.www.R;
import com.brivora.www.enty.HighReturnGrid;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 横向分类栏：选中的分类红字显示，点击交给OnItemClickListener；同一条栏上新建的适配器沿用上次设的监听 */
public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.Holder> {
    /**
     * Keyed by adapter position. A missing key or a null value counts as unchecked, because
     * binding tests Boolean.TRUE.equals.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    private Activity activity;
    private List<HighReturnGrid> list;
    private OnItemClickListener listener;
    private RecyclerView recyclerView;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ClassifyAdapter(Activity activity, List<HighReturnGrid> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * If the adapter is already attached, the listener is also written to the RecyclerView tag. If
     * it is set before attaching, it stays only in the field, because attaching never writes the
     * tag.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        if (recyclerView != null) {
            recyclerView.setTag(R.id.recycler_classify, listener);
        }
    }

    /**
     * Keeps the RecyclerView so later setOnItemClickListener calls can update its tag. A listener
     * set directly on this adapter wins over the tagged one.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (listener == null) {
            listener = (OnItemClickListener) recyclerView.getTag(R.id.recycler_classify);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_classify, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TextView name = (TextView) holder.itemView;
        name.setText(list.get(position).getCategory_name());
        boolean checked = Boolean.TRUE.equals(isCheckMap.get(position));
        name.setTextColor(ContextCompat.getColor(activity, checked ? R.color.red : R.color.black));
        // A new handler is set on every bind. It reads getAdapterPosition at click time, so a row
        // that moved reports its current place. During removal that place can be
        // RecyclerView.NO_POSITION (-1).
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
