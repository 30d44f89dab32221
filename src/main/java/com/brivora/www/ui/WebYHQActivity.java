/*
 * Coupon page: after the base page loads, it always shows the price, lq_price and qh_price extras
 * in web_info; a missing extra prints as "null" in the concatenated text.
 */
package com.brivora.www.ui;

import android.view.View;

import com.brivora.www.R;

/** 领券页：显示领券地址，底部显示原价、券额和券后价 */
public class WebYHQActivity extends WebActivity {

    @Override
    public void initView() {
        super.initView();
        // Unless hbao is "1", a later page title from onReceivedTitle replaces this text.
        mq.id(R.id.title).text("领券购买");
        mq.id(R.id.web_info).text("原价 ¥" + getIntent().getStringExtra("price") + "  券 ¥" + getIntent().getStringExtra("lq_price")
                + "  券后价 ¥" + getIntent().getStringExtra("qh_price")).visibility(View.VISIBLE);
    }
}
