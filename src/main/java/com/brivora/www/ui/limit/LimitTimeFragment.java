/*
 * One session of the flash sale, shown as a fragment. onCreateView reads its arguments (miaosha,
 * str, time, end_time), fills the header and posts time to LIMITGOODS. The reply's data array
 * becomes LimitTime items shown through a LimitTimeAdapter on listview. The arguments Bundle has
 * to be set before the fragment is created.
 */
package com.brivora.www.ui.limit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.network.Urls;

import java.util.HashMap;

/** 今日必抢的一场：场次说明和这一场的商品 */
public class LimitTimeFragment extends Fragment implements NetAccess.NetAccessListener {
    private MQuery mq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_limit_time, container, false);
        Bundle arg = getArguments();
        mq = new MQuery(view);
        mq.id(R.id.miaosha).text(arg.getString("miaosha"));
        // With time "10:00" and end_time "12:00", the label reads str, then two spaces, then
        // "10:00 - 12:00".
        mq.id(R.id.end_time).text(arg.getString("str") + "  " + arg.getString("time") + " - " + arg.getString("end_time"));
        HashMap<String, String> map = new HashMap<>();
        map.put("time", arg.getString("time"));
        mq.request().setParams3(map).setFlag("get").showDialog(false).byPost(Urls.LIMITGOODS, this);
        return view;
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // getActivity returns null once the fragment is detached, so a reply that arrives after
        // that is dropped and never touches a missing context.
        if (getActivity() != null && NetResult.isSuccess(getActivity(), success, object, error)) {
            String data = JSONObject.parseObject(object).getJSONArray("data").toJSONString();
            mq.id(R.id.listview).adapter(new LimitTimeAdapter(JSON.parseArray(data, LimitTime.class), getActivity()));
        }
    }
}
