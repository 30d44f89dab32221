package com.brivora.www.ui.limit;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// PLACEHOLDER until issue 10 writes this class.
public class PagerTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

    public PagerTitleAdapter(List<LimitTime> list, Activity activity) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
