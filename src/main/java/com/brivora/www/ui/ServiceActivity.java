/*
 * Customer-service screen: it fills the phone label from AppNameUtis.getServicePhone, and one
 * click handler routes the back, online and call views. The online view opens WebActivity with the
 * service URL as its url extra.
 */
package com.brivora.www.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.brivora.www.R;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.network.MQuery;
import com.brivora.www.utils.AppNameUtis;

/** 客服中心：在线客服页面和客服电话（启动时保存的设置） */
public class ServiceActivity extends BaseActivity implements View.OnClickListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_service);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("客服中心");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.service_online).clicked(this);
        mq.id(R.id.service_call).clicked(this);
        mq.id(R.id.service_phone).text(AppNameUtis.getServicePhone(this));
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in initData reach this handler, and any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.service_online:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", AppNameUtis.getServiceUrl(this));
                startActivity(intent);
                break;
            case R.id.service_call:
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // places the call and no call permission is needed; the number is read again at
                // click time rather than taken from the label.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppNameUtis.getServicePhone(this))));
                break;
            default:
                break;
        }
    }
}
