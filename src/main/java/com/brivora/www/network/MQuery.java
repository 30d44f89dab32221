/*
 * Wraps either an activity or a root view and keeps one currently selected view. id(..) sets that
 * selection; every setter then acts on it and returns this, so calls chain as
 * id(x).text(..).clicked(..). Each setter casts the selected view to the type it needs, so
 * selecting a view of the wrong type throws ClassCastException. request() starts a new NetAccess
 * bound to the wrapped context.
 */
package com.brivora.www.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/** 视图操作与网络请求的链式帮手：id(..)选中视图，request()发起请求 */
public class MQuery {

    private final Context context;
    private final Activity activity;
    private final View root;
    private View view;

    public MQuery(Activity activity) {
        this.context = activity;
        this.activity = activity;
        this.root = null;
    }

    public MQuery(View root) {
        this.context = root.getContext();
        this.activity = null;
        this.root = root;
    }

    public MQuery id(int id) {
        // Lookups go through the root view when one was given, otherwise through the activity. If
        // the id is not found, the selection becomes null and the next setter throws.
        view = root != null ? root.findViewById(id) : activity.findViewById(id);
        return this;
    }

    public MQuery id(View view) {
        this.view = view;
        return this;
    }

    public NetAccess request() {
        return new NetAccess(context);
    }

    public MQuery text(String text) {
        ((TextView) view).setText(text);
        return this;
    }

    public CharSequence getText() {
        return ((TextView) view).getText();
    }

    public MQuery textColor(int color) {
        ((TextView) view).setTextColor(color);
        return this;
    }

    public MQuery visibility(int visibility) {
        view.setVisibility(visibility);
        return this;
    }

    public MQuery clicked(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

    public MQuery image(String url) {
        // Glide loads the url asynchronously and ties the load to the context's lifecycle.
        Glide.with(context).load(url).into((ImageView) view);
        return this;
    }

    public MQuery image(int resId) {
        ((ImageView) view).setImageResource(resId);
        return this;
    }

    public MQuery image(Bitmap bitmap) {
        ((ImageView) view).setImageBitmap(bitmap);
        return this;
    }

    public MQuery background(int resId) {
        view.setBackgroundResource(resId);
        return this;
    }

    public MQuery checked(boolean checked) {
        ((CompoundButton) view).setChecked(checked);
        return this;
    }

    public boolean isChecked() {
        return ((CompoundButton) view).isChecked();
    }

    @SuppressWarnings("unchecked")
    public MQuery adapter(ListAdapter adapter) {
        ((AdapterView<ListAdapter>) view).setAdapter(adapter);
        return this;
    }

    public MQuery itemClicked(AdapterView.OnItemClickListener listener) {
        ((AdapterView<?>) view).setOnItemClickListener(listener);
        return this;
    }
}
