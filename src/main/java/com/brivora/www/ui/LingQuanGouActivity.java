/*
 * Fetches coupon categories from the server and shows one swipeable tab per category, each page a
 * LingFragment. initData sets up the title, the back button, the ViewPager and the tab strip.
 * initView then sends the category request. When the response tagged "title" succeeds,
 * onAccessComplete parses its data array into HighReturnGrid items and only then attaches the
 * adapter and the tab strip. The inner adapter reads that same list for tab titles, the page count
 * and the category id each fragment gets as its "type" argument.
 */
package com.brivora.www.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.dao.BaseFramActivity;
import com.brivora.www.enty.HighReturnGrid;
import com.brivora.www.fragment.LingFragment;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.widget.PagerSlidingTabStrip;

import java.util.HashMap;
import java.util.List;

public class LingQuanGouActivity extends BaseFramActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    FragmentManager fragmentManager;
    /**
     * Holds the categories from the last successful response. It is null until onAccessComplete
     * runs, so the pager has no adapter before then.
     */
    private List<HighReturnGrid> list;
    private PagerSlidingTabStrip tab;
    public ViewPager viewPager;
    Bundle bundle;
    Fragment fragment = null;
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lingquangou);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("优惠券列表");
        mq.id(R.id.back).clicked(this);
        fragmentManager = getSupportFragmentManager();
        viewPager = (ViewPager) findViewById(R.id.vPager);
        tab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // Keeps up to 20 pages on each side of the current one alive, so moving among that many
        // category tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(20);
    }

    @Override
    public void initView() {
        // The request needs mq, and its callback uses viewPager and tab, all of which initData
        // assigns.
        getData();

    }

    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "10");
        // onAccessComplete matches the "title" flag to recognise this response, and ignores
        // responses with any other flag.
        mq.request().setParams3(map).setFlag("title").showDialog(false)
                .byPost("http://www.shop-app.example/?act=api&ctrl=getCates", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean succ, String object, VolleyError error, String flag) {
        // If the flag differs or NetResult rejects the response, the pager keeps no adapter and no
        // tabs appear.
        if (flag.equals("title") && NetResult.isSuccess(this, succ, object, error)) {
            JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
            list = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The adapter is set before the strip is bound, so the strip binds to a pager that
            // already holds the categories.
            viewPager.setAdapter(new MyAdapter(fragmentManager, list));
            tab.setViewPager(viewPager);
            // Converts 15sp to pixels for the current display. With a scaledDensity of 2.0 this
            // gives 30.
            tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
            viewPager.setCurrentItem(0);
        }
    }


    /**
     * Builds one page per HighReturnGrid, so the page count, tab titles and fragment arguments all
     * come from the same list and share the same positions.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        List<HighReturnGrid> _titles;

        public MyAdapter(FragmentManager fm, List<HighReturnGrid> titles) {
            super(fm);
            _titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return _titles.get(position).getCategory_name();
        }

        @Override
        public int getCount() {
            return _titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Reassigns the activity's bundle and fragment fields on every call, so those fields
            // only ever hold the most recently created page.
            bundle = new Bundle();
            fragment = new LingFragment();
            // Each page gets its category id under "type". That is the key a LingFragment receives
            // to know which category to show.
            bundle.putString("type", _titles.get(position).getId());
            fragment.setArguments(bundle);
            return fragment;
        }
    }

}
