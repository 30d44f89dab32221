/*
 * Taobao product page: after the base page loads, and only when a return_price extra is present,
 * the web_info bar is shown with the fanli name from AppNameUtis and that amount.
 */
package com.brivora.www.ui;

import android.view.View;

import com.brivora.www.R;
import com.brivora.www.utils.AppNameUtis;

/** 淘宝商品页，底部显示可得返利 */
public class WebTBActivity extends WebActivity {

    @Override
    public void initView() {
        super.initView();
        String return_price = getIntent().getStringExtra("return_price");
        if (return_price != null) {
            mq.id(R.id.web_info).text("购买可返" + AppNameUtis.getFanliName(this) + " ¥" + return_price).visibility(View.VISIBLE);
        }
    }
}
