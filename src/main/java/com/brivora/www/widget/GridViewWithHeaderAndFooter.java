/*
 * Wraps any list adapter so the grid shows its items first and then each added footer view as
 * extra cells. The wrapper is rebuilt on every setAdapter and reads the shared footer list live,
 * so adding or removing a footer only needs a change notification. Change events from the inner
 * adapter are passed on the same way.
 */
package com.brivora.www.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/** 能加页脚的GridView：页脚排在所有格子之后 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Footers in display order: cell index inner.getCount() + i maps to footers.get(i).
     */
    private final List<View> footers = new ArrayList<View>();
    private FooterAdapter wrapper;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFooterView(View v) {
        footers.add(v);
        changed();
    }

    public boolean removeFooterView(View v) {
        boolean removed = footers.remove(v);
        changed();
        return removed;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter clears the wrapper, so footer changes notify nothing until an adapter is
        // set again.
        wrapper = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(wrapper);
    }

    private void changed() {
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    private class FooterAdapter extends BaseAdapter {
        final ListAdapter inner;

        FooterAdapter(ListAdapter inner) {
            this.inner = inner;
            // Passes on the inner adapter's change events so the grid re-reads counts that include
            // footers.
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount() + footers.size();
        }

        @Override
        public Object getItem(int position) {
            return position < inner.getCount() ? inner.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Footer cells report the ignore type so the grid does not hand them out for recycling
            // as convertView.
            return position < inner.getCount() ? inner.getItemViewType(position) : ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < inner.getCount() && inner.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With 5 inner items, position 6 returns footers.get(1).
            return position < inner.getCount() ? inner.getView(position, convertView, parent)
                    : footers.get(position - inner.getCount());
        }
    }
}
