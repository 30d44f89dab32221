/*
 * Brand-sale screen with one tab per category. initView posts an empty parameter map with flag
 * title to BRANDCLASSIFY. When that reply passes NetResult.isSuccess, its data array becomes
 * HighReturnGrid items. Those items back a FragmentPagerAdapter on the ViewPager, and a
 * PagerSlidingTabStrip is linked to that pager. Each page is a BrandNewFragment given its category
 * id as arg, and each tab shows the category name.
 */
package com.brivora.www.ui.newbrand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.dao.BaseFramActivity;
import com.brivora.www.enty.HighReturnGrid;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.network.Urls;
import com.brivora.www.widget.PagerSlidingTabStrip;

import java.util.HashMap;
import java.util.List;

/** 品牌特卖：品牌分类做标签，每个分类一页BrandNewFragment */
public class BrandNewActivity extends BaseFramActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tab;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_brand_new);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("品牌特卖");
        mq.id(R.id.back).clicked(this);
        viewPager = (ViewPager) findViewById(R.id.vPager);
        tab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
    }

    @Override
    public void initView() {
        mq.request().setParams3(new HashMap<String, String>()).setFlag("title").showDialog(false)
                .byPost(Urls.BRANDCLASSIFY, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("title") && NetResult.isSuccess(this, success, object, error)) {
            // final so the anonymous adapter can capture it. The page count, titles and pages all
            // read this one list, so it must not change after the adapter is set.
            final List<HighReturnGrid> list = JSON.parseArray(JSONObject.parseObject(object).getJSONArray("data").toJSONString(), HighReturnGrid.class);
            viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // FragmentPagerAdapter calls getItem only when a position has no fragment yet,
                    // so each category's fragment is built once and kept. The arg bundle is how
                    // the fragment learns its category id.
                    Bundle bundle = new Bundle();
                    bundle.putString("arg", list.get(position).getId());
                    Fragment fragment = new BrandNewFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                }

                @Override
                public int getCount() {
                    return list.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return list.get(position).getCategory_name();
                }
            });
            // The strip is linked only after the adapter is set, so it can build one tab per page
            // title.
            tab.setViewPager(viewPager);
            // 15sp is converted to pixels for the current screen; on a 3x-density screen at
            // default font scale this gives 45.
            tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        }
    }
}
