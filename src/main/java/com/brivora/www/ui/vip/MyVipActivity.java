/*
 * Reuses the VIP flow for upgrades, switching purchases to Urls.VIP and relabelling the screen;
 * super.initData must run first because it builds mq.
 */
package com.brivora.www.ui.vip;

import com.brivora.www.R;
import com.brivora.www.network.Urls;

/** 我的会员：当前等级，选更高的等级补差价升级 */
public class MyVipActivity extends VipActivity {

    @Override
    public void initData() {
        super.initData();
        payUrl = Urls.VIP;
        mq.id(R.id.title).text("我的会员");
        mq.id(R.id.btn_ok).text("升级会员");
    }
}
