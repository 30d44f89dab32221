/*
 * Shows mall categories in a horizontal list and, below it, the malls of the chosen category in a
 * grid; tapping a mall opens its url in WebActivity. initView posts the category request flagged
 * "cates". onAccessComplete turns that reply into HighReturnGrid items and selects the first
 * through showClassify, which marks that position and posts the mall request flagged "malls". The
 * malls reply replaces the shared malls array and refreshes the grid adapter, whose rows and click
 * handler both index into malls. initView relies on mq, which initData creates.
 */
package com.brivora.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.adapter.ClassifyAdapter;
import com.brivora.www.dao.BaseFragment;
import com.brivora.www.enty.HighReturnGrid;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.network.Urls;
import com.brivora.www.ui.WebActivity;

import java.util.HashMap;
import java.util.List;

/** 商城返利：上面是商城分类，下面是该分类的商城，点商城打开它的网址 */
public class MallReturnFragment extends BaseFragment implements NetAccess.NetAccessListener {
    private View view;
    private MQuery mq;
    private RecyclerView recycler_classify;
    private List<HighReturnGrid> list_classify;
    /**
     * Starts as an empty array rather than null, so the grid adapter reports zero rows before the
     * first mall reply arrives.
     */
    private JSONArray malls = new JSONArray();
    private BaseAdapter mallAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mall_return, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        recycler_classify = (RecyclerView) view.findViewById(R.id.recycler_classify);
        recycler_classify.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The grid adapter reads malls each time it is called, so replacing the field and calling
        // notifyDataSetChanged is enough to show a new category's malls.
        mallAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return malls.size();
            }

            @Override
            public Object getItem(int position) {
                return malls.getJSONObject(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row is inflated only when there is no recycled view. A recycled row gets its
                // image, name and fanli rewritten from the current mall object.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_mall, parent, false);
                }
                JSONObject mall = malls.getJSONObject(position);
                MQuery iq = new MQuery(convertView);
                iq.id(R.id.mall_img).image(mall.getString("img"));
                iq.id(R.id.mall_name).text(mall.getString("name"));
                iq.id(R.id.mall_fanli).text(mall.getString("fanli"));
                return convertView;
            }
        };
        mq.id(R.id.mall_grid).adapter(mallAdapter).itemClicked(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // The position indexes malls, the same array the adapter draws from, so the url
                // belongs to the tapped row.
                intent.putExtra("url", malls.getJSONObject(position).getString("url"));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initView() {
        // The parameter map is empty, so the category request carries only the computed sign. The
        // flag routes the reply in onAccessComplete.
        mq.request().setParams3(new HashMap<String, String>()).setFlag("cates").showDialog(false).byPost(Urls.mallclassify, this);
    }

    /**
     * Called with 0 after the categories load, and again with the tapped index. Each call builds a
     * fresh ClassifyAdapter, so only the given position is marked checked, and then requests that
     * category's malls. Example: tapping the third category calls showClassify(2), which checks
     * index 2 and posts the cid of list_classify.get(2).
     */
    private void showClassify(int position) {
        ClassifyAdapter classifyAdapter = new ClassifyAdapter(getActivity(), list_classify);
        classifyAdapter.isCheckMap.put(position, true);
        classifyAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                showClassify(position);
            }
        });
        recycler_classify.setAdapter(classifyAdapter);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cid", list_classify.get(position).getId());
        mq.request().setParams3(map).setFlag("malls").showDialog(false).byPost(Urls.mall, this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (!NetResult.isSuccess(getActivity(), success, object, error)) {
            return;
        }
        // Both replies carry a data array, so it is parsed once here before the flag decides which
        // reply this is.
        JSONArray data = JSONObject.parseObject(object).getJSONArray("data");
        if (flag.equals("cates")) {
            list_classify = JSON.parseArray(data.toJSONString(), HighReturnGrid.class);
            // If the category list is empty, no category is selected and no mall request is sent,
            // so the grid keeps whatever it already shows.
            if (list_classify.size() > 0) {
                showClassify(0);
            }
        }
        if (flag.equals("malls")) {
            malls = data;
            mallAdapter.notifyDataSetChanged();
        }
    }
}
