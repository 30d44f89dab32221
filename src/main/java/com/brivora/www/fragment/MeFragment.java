/*
 * Fills the profile tab: a header with avatar and nickname, and a menu grid. getData loads both
 * each time the tab becomes visible. getData always posts the menu request; it posts the user
 * request only when logged in, and otherwise shows the login prompt in place of the nickname.
 * onAccessComplete routes by flag: user replies update the header and store several profile values
 * in preferences, while menu replies set the three static page urls and rebuild the grid. Tapping
 * the header opens the profile page or the login page, depending on login state.
 */
package com.brivora.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.adapter.MyGridAdapter;
import com.brivora.www.dao.BaseFragment;
import com.brivora.www.enty.MyGrid;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.network.Urls;
import com.brivora.www.ui.LoginActivity;
import com.brivora.www.ui.PersonalMsgActivity;
import com.brivora.www.utils.SPUtils;
import com.brivora.www.utils.Token;

import java.util.HashMap;

/** “我的”标签：用户头部和菜单（菜单项的type见MyGridAdapter） */
public class MeFragment extends BaseFragment implements View.OnClickListener, NetAccess.NetAccessListener {
    /** 签到、抢红包、关于我们页面的地址（菜单项没有url时用） */
    public static String qdurl = "", qhburl = "", gywm = "";
    private View view;
    private MQuery mq;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_me, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        mq.id(R.id.me_head).clicked(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also fires while this fragment is hidden behind another tab, so the isHidden
        // check skips loading for a page that cannot be seen.
        if (!isHidden()) {
            getData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 首页“搜索返利”隐藏本页时它可能还没加入（没有界面），返回时不取数据
        if (!hidden && mq != null) {
            getData();
        }
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The same map is reused for both requests. setParams3 copies it before adding sign, so
        // each request signs only the token key.
        map.put("token", Token.getToken(getActivity()));
        mq.request().setParams3(map).showDialog(false).setFlag("menu").byPost(Urls.USERICO, this);
        if (Token.isLogin()) {
            mq.request().setParams3(map).showDialog(false).setFlag("user").byPost(Urls.info, this);
        } else {
            mq.id(R.id.nick).text("登录/注册");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.me_head) {
            startActivity(new Intent(getActivity(), Token.isLogin() ? PersonalMsgActivity.class : LoginActivity.class));
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // getActivity is null once the fragment is detached, so any reply arriving after that is
        // dropped before it touches views or preferences.
        if (getActivity() == null || !NetResult.isSuccess(getActivity(), success, object, error)) {
            return;
        }
        JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
        if (flag.equals("user")) {
            mq.id(R.id.head).image(data.getString("head_img"));
            mq.id(R.id.nick).text(data.getString("nickname"));
            SPUtils.setPrefString(getActivity(), "is_agent", data.getString("is_agent"));
            SPUtils.setPrefString(getActivity(), "dl_checks", data.getString("dl_checks"));
            SPUtils.setPrefString(getActivity(), "user_phone", data.getString("phone"));
            SPUtils.setPrefString(getActivity(), "zztx", data.getString("zztx"));
            SPUtils.setPrefString(getActivity(), "tg_pid", data.getString("tg_pid"));
        }
        if (flag.equals("menu")) {
            qdurl = data.getString("qdurl");
            qhburl = data.getString("qhburl");
            gywm = data.getString("gywm");
            SPUtils.setPrefString(getActivity(), "vip_extend_onoff", data.getString("vip_extend_onoff"));
            // Each menu reply installs a new adapter built from the list string, so the grid shows
            // only the latest menu.
            mq.id(R.id.me_grid).adapter(new MyGridAdapter(JSON.parseArray(data.getString("list"), MyGrid.class), getActivity()));
        }
    }
}
