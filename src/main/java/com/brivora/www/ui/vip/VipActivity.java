/*
 * VIP level screen. initView posts the token with flag get to vip_level. That reply fills the
 * current-level label, and its levels array is kept and also backs a single-choice list.
 * Confirming sends the checked level's id with flag buy to payUrl, and the reply's code goes to
 * Alipay's PayTask on a worker thread. A 9000 result reloads the levels.
 */
package com.brivora.www.ui.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.network.Urls;
import com.brivora.www.permission.ToastUtils;
import com.brivora.www.utils.PayResult;
import com.brivora.www.utils.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** VIP会员：当前等级和可开通的等级，选一个等级用支付宝付款开通 */
public class VipActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    protected MQuery mq;
    /**
     * Purchase endpoint: BUYVIP by default, replaced by MyVipActivity in its initData.
     */
    protected String payUrl = Urls.BUYVIP;
    private ListView listView;
    /**
     * Raw levels from the last get reply. List rows are in the same order, so the checked position
     * maps straight back to a level id.
     */
    private JSONArray levels;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vip);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("VIP会员");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_ok).clicked(this);
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    public void initView() {
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.btn_ok:
            int position = listView.getCheckedItemPosition();
            // levels is null until the first get reply, and getCheckedItemPosition gives
            // INVALID_POSITION when no row is checked; either case only shows a toast.
            if (levels == null || position == ListView.INVALID_POSITION) {
                ToastUtils.showShortToast("请选择会员等级！");
                break;
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", Token.getNewToken());
            map.put("id", levels.getJSONObject(position).getString("id"));
            mq.request().setParams3(map).setFlag("buy").byPost(payUrl, this);
            break;
        }
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getNewToken());
        mq.request().setParams3(map).setFlag("get").byPost(Urls.vip_level, this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (!NetResult.isSuccess(this, success, object, error)) {
            return;
        }
        // Both replies carry a data object, read once here; the flag then decides whether it holds
        // levels or an order code.
        JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
        if (flag.equals("get")) {
            mq.id(R.id.level).text("当前等级：" + data.getString("name"));
            levels = data.getJSONArray("levels");
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < levels.size(); i++) {
                JSONObject level = levels.getJSONObject(i);
                // Each row shows the name, two spaces and the price, then info on a second line;
                // name Gold with price 99 gives "Gold  ￥99" above the info text.
                names.add(level.getString("name") + "  ￥" + level.getString("price") + "\n" + level.getString("info"));
            }
            listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        }
        if (flag.equals("buy")) {
            pay(data.getString("code"));
        }
    }

    /**
     * PayTask.payV2 blocks until the payment UI finishes, so it runs on a new thread, and the
     * result is posted back with runOnUiThread before any view is touched.
     */
    private void pay(final String orderCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PayResult payResult = new PayResult(new PayTask(VipActivity.this).payV2(orderCode, true));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultStatus 9000 counts as paid. Any other code shows the failure
                        // toast, and so does a null map, which leaves the status null.
                        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                            ToastUtils.showShortToast("支付成功！");
                            // Reloading shows the new current level after the payment.
                            getData();
                        } else {
                            ToastUtils.showShortToast("支付失败！");
                        }
                    }
                });
            }
        }).start();
    }
}
