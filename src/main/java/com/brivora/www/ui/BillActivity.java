/*
 * Bill screen with three tabs (all, income, expense) and a checkbox for red-envelope reminders.
 * initData sets up the ViewPager and tab strip, and sets the checkbox from the stored "zztx"
 * preference. Tapping the checkbox records the requested state in TX_FLAG and posts it under the
 * "set" flag. onAccessComplete then either saves TX_FLAG to "zztx" and shows a toast, or, on a
 * failed request, flips the checkbox back. TX_FLAG is shared between the click and the reply, so
 * it always holds the last requested state.
 */
package com.brivora.www.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.dao.BaseFramActivity;
import com.brivora.www.fragment.BillFragment;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.utils.SPUtils;
import com.brivora.www.utils.Token;
import com.brivora.www.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BillActivity extends BaseFramActivity implements View.OnClickListener,NetAccess.NetAccessListener{
    private List<String> list;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tab;
    Bundle bundle;
    Fragment fragment = null;
    private List<Fragment> fragment_list;
    private MQuery mq;
    private CheckBox cb;
    /**
     * 1 means reminders were requested on, 0 off; it is written to the preference only after the
     * server confirms.
     */
    private int TX_FLAG;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bill);
    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        mq.id(R.id.title).text("账单");
        mq.id(R.id.back).clicked(this);
        viewPager = (ViewPager) findViewById(R.id.vPager);
        tab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        list = new ArrayList();
        list.add("全部");
        list.add("收入");
        list.add("支出");
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // A limit of 3 is at least the tab count, so all three bill pages stay alive once created
        // and are not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);// 缓存Fragment的数量
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), list));
        tab.setViewPager(viewPager);
        // Converts 15sp to pixels for the current screen density, since the tab strip takes a raw
        // pixel size.
        int fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm);
        tab.setTextSize(fontSize);
        viewPager.setCurrentItem(0);

        mq.id(R.id.ll_txing).visibility(View.VISIBLE);
        cb=(CheckBox)findViewById(R.id.cb);
        cb.setOnClickListener(this);
        // Only the stored string "0" leaves the box unchecked; a missing preference, which
        // defaults to "", shows it checked.
        if(SPUtils.getPrefString(BillActivity.this,"zztx","").equals("0")){
            cb.setChecked(false);
        }else{
            cb.setChecked(true);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.cb:
                // isChecked already reflects the state after the tap, so it is the state being
                // requested.
                if(cb.isChecked()){
                    TX_FLAG=1;
                    getTsRedSet("1");
                }else{
                    TX_FLAG=0;
                    getTsRedSet("0");
                }
                break;
            default:
                break;
        }
    }

    public class MyAdapter extends FragmentStatePagerAdapter {
        List<String> list;
        FragmentManager fm;

        public MyAdapter(FragmentManager fm, List<String> list) {
            super(fm);
            this.list = list;
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a fresh list with one fragment per tab. All of them share one
            // Bundle whose "type" is this position, and the one at position is returned. For
            // example, position 2 yields a BillFragment with type "2", the expense tab.
            fragment_list = new ArrayList();
                bundle = new Bundle();// 携带账单类型参数传给BillFragment
                for (int i = 0; i < list.size(); i++) {
                    fragment = new BillFragment();
                    bundle.putString("type", position + "");
                    fragment.setArguments(bundle);// 将参数传给BillFragment
                    fragment_list.add(fragment);
                }

                return fragment_list.get(position);



        }

        @Override
        public int getCount() {// ViewPager一共有几页
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {// 每一页的标题
            return list.get(position);
        }
    }

    private void getTsRedSet(String ts){
        HashMap<String,String> map=new HashMap();
        map.put("token", Token.getToken(this));
        map.put("type","2");
        map.put("hbtx",ts);
        // The "set" flag lets onAccessComplete tell this reply apart; type 2 and hbtx carry the
        // reminder choice.
        mq.request().setParams3(map).setFlag("set").byPost("http://www.appserver.example/?mod=mlt&act=qhb&ctrl=hbtx",this);
    }

    @Override
    public void onAccessComplete(boolean success, String json, VolleyError error, String flag) {
        // Only replies flagged "set" are handled; this screen sends no other requests.
        if(flag.equals("set")){
            if(NetResult.isSuccess(this,success,json,error)){
                JSONObject jsobj=JSONObject.parseObject(json);
                // A successful request whose success field is not "1" neither saves the preference
                // nor reverts the checkbox.
                if(jsobj.getString("success").equals("1")){
                    SPUtils.setPrefString(BillActivity.this,"zztx",TX_FLAG+"");
                    if(TX_FLAG==1){
                        Toast.makeText(BillActivity.this,"设置红包提醒成功！",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(BillActivity.this,"取消红包提醒成功！",Toast.LENGTH_SHORT).show();
                    }
                }
            }else{
                // Undoes the tap: if on was requested (TX_FLAG 1) the box goes back to unchecked,
                // and vice versa.
                cb.setChecked(TX_FLAG==0);
            }
        }
    }
}
