/*
 * Shows the pending-review screen for an agent application on the shared result layout, with a
 * waiting image, an in-review headline and the same reply-time notice as the success screen. Back
 * and the confirm button both just finish the activity, returning to the screen beneath.
 */
package com.brivora.www.ui.agent;

import android.os.Bundle;
import android.view.View;

import com.brivora.www.R;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.network.MQuery;

public class ApplicationWaitActivity extends BaseActivity implements View.OnClickListener {

    private MQuery mq;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_application_result);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("代理申请");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_ok).clicked(this);
        mq.id(R.id.img_result).image(R.drawable.apply_time);
        mq.id(R.id.tv_result).text("正在审核中...！");
        mq.id(R.id.tv_day).text("请耐心等待，1-7工作日将会给您答复。");
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.btn_ok:
                finish();
                break;
        }
    }
}
