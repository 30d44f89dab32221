/*
 * Shows flash-sale slots as swipeable pages, one LimitTimeFragment per slot, with a horizontal
 * strip of slot titles kept in step with the pager. initView posts one request, and
 * onAccessComplete turns data.app_miaosha_time into LimitTime objects, installs both adapters and
 * jumps to the current slot. Page changes then flow through MyOnPageChangeListener into the title
 * adapter's isCheckMap.
 */
package com.brivora.www.ui.limit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.dao.BaseFramActivity;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LimitTimeActivity extends BaseFramActivity implements View.OnClickListener, NetAccess.NetAccessListener {


    private MQuery mq;
    private List<LimitTime> list;
    private MyAdapter adapter;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_limit_time);
    }
    /**
     * Scratch fields overwritten by every MyAdapter.getItem call, so they hold only the most
     * recently created page and its arguments.
     */
    Fragment fragment = null;
    Bundle bundle;
    FragmentManager fragmentManager;
    public ViewPager viewPager;
    private PagerTitleAdapter titleAdapter;
    private RecyclerView recyclerView;
    /**
     * Set from the reply before the adapter is built, so every page created afterwards receives it
     * under the key miaosha.
     */
    private String miaosha_title;
    
    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("今日必抢");
        mq.id(R.id.back).clicked(this);
        fragmentManager = getSupportFragmentManager();
        viewPager = (ViewPager) findViewById(R.id.vPager);
        recyclerView = (RecyclerView) findViewById(R.id.hos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
       
    }

    private void getData() {
        HashMap<String,String> map = new HashMap<>();
        map.put("t","0");
        // Posts t=0 with no progress dialog, and the reply arrives in onAccessComplete because
        // this activity is passed as the listener. It relies on mq having been created in
        // initData.
        mq.request().setParams3(map)
                .showDialog(false)
                .byPost("http://www.shop-api.example/?mod=appapi&act=dgmiaosha&ctrl=index", this);
    }

    @Override
    public void initView() {
        //限时列表
        getData();
    }

    /**
     * Index of the page to open on; on the first reply it stays 0 if no slot matches.
     */
    private int lastPositon = 0 ;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (NetResult.isSuccess(this, success, object, error)) {
            // NetResult.isSuccess gates the parsing; when it fails, nothing below runs and the
            // pager keeps no adapter.
            JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
            miaosha_title = data.getString("app_miaosha_title2");
            JSONArray jsarr = data.getJSONArray("app_miaosha_time");
            list=JSON.parseArray(jsarr.toJSONString(),LimitTime.class);
            // With an empty array no adapter is installed, so the pager and the title strip stay
            // blank.
            if (jsarr.size()!=0) {
            adapter = new MyAdapter(getSupportFragmentManager(),list);
                viewPager.setAdapter(adapter);
                // Keeps up to five pages on each side of the current one alive instead of letting
                // the state adapter destroy them.
                viewPager.setOffscreenPageLimit(5);
                viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
                titleAdapter = new PagerTitleAdapter(list, this);
                recyclerView.setAdapter(titleAdapter);
            try {
                // Later matches overwrite earlier ones, so with matches at 1 and 3 the pager opens
                // on page 3.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getStr().equals("疯抢中")){
                        lastPositon = i;
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
                
           // onPageSelected fires only if this changes the current item, so when lastPositon is 0
           // the strip keeps PagerTitleAdapter's initial state.
           viewPager.setCurrentItem(lastPositon);
            }
        }
    }
    /**
     * FragmentStatePagerAdapter creates pages on demand and discards off-screen ones, so getItem
     * must build a fresh fragment that carries all its data in its arguments.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {
        FragmentManager fm;
        List<LimitTime> list;

        public MyAdapter(FragmentManager fm,List<LimitTime> list) {
            super(fm);
            this.fm = fm;
            this.list = list;
        }
        
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            bundle = new Bundle();
            fragment = new LimitTimeFragment();
            bundle.putString("time",list.get(position).getTime());
            bundle.putString("end_time",list.get(position).getEnd_time());
            bundle.putString("str",list.get(position).getStr());
            bundle.putString("miaosha",miaosha_title);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).getTime();
        }

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Clears every existing check, then marks the new position; selecting page 2 turns
            // {0:true,1:false} into {0:false,1:false,2:true}.
            Iterator<Map.Entry<Integer, Boolean>> i = titleAdapter.isCheckMap.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry<Integer, Boolean> entry = i.next();
                entry.setValue(false);
            }
            titleAdapter.isCheckMap.put(position,true);
            titleAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
          
        }

    }
}
