/*
 * Builds the distribution centre screen. It sets the layout, title and back button, then posts the
 * user's token to Urls.dis_center. The response callback fills the avatar, nickname, commission
 * figures, team size and order count. The BaseActivity order matters: initData creates the MQuery
 * that initView uses to send the request.
 */
package com.brivora.www.distrube;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.network.Urls;
import com.brivora.www.utils.ImageUtils;
import com.brivora.www.utils.Token;

import java.util.HashMap;

/** 分销中心：头像、昵称、佣金、团队人数和推广订单数 */
public class DistributionActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_distribution);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("分销中心");
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getNewToken());
        // The flag "get" tags the request. The callback ignores it because this screen sends only
        // this one request.
        mq.request().setParams3(map).setFlag("get").byPost(Urls.dis_center, this);
    }

    /**
     * Only the back view registers this listener, so any click here finishes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // When NetResult.isSuccess rejects the reply, nothing is updated and the layout keeps its
        // defaults.
        if (NetResult.isSuccess(this, success, object, error)) {
            // Expects a "data" object in the reply; each field is shown as its raw string.
            JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
            ImageUtils.setImage(this, data.getString("head_img"), (ImageView) findViewById(R.id.head));
            mq.id(R.id.name).text(data.getString("nickname"));
            mq.id(R.id.yj_total).text(data.getString("yj_total"));
            mq.id(R.id.yj_ktx).text(data.getString("yj_ktx"));
            mq.id(R.id.yj_dj).text(data.getString("yj_dj"));
            mq.id(R.id.team_num).text(data.getString("team_num"));
            mq.id(R.id.order_num).text(data.getString("order_num"));
        }
    }
}
