package com.brivora.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.brivora.www.adapter.HomeRecyAdapter;
import com.brivora.www.enty.HomeGoods;

import org.robolectric.Robolectric;

import java.util.List;

/** 首页的商品行（HomeRecyAdapter），放在一个带 pop_like 的界面里。 */
public class GoodsRows {
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecyclerView list = new RecyclerView(activity);

    public GoodsRows(JSONArray goods) {
        List<HomeGoods> rows = JSON.parseArray(goods.toJSONString(), HomeGoods.class);
        for (HomeGoods g : rows) g.setIs_mylike("0");
        HomeRecyAdapter adapter = new HomeRecyAdapter(activity, rows);
        adapter.setHeaderView(new View(activity));
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        anchor.setId(R.id.pop_like);
        root.addView(anchor);
        root.addView(list);
        activity.setContentView(root);
    }

    /** 第 i 件商品（从 0 起）的行。 */
    public View row(int i) {
        list.scrollToPosition(i + 1);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i + 1).itemView;
    }
}
