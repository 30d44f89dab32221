/*
 * ModifyUserActivity subclass whose title is the Alipay binding text and whose value is sent as
 * zfb_au.
 */
package com.brivora.www.ui;

public class ModifyAlipayActivity extends ModifyUserActivity {

    @Override
    protected String title() {
        return "绑定支付宝";
    }

    @Override
    protected String field() {
        return "zfb_au";
    }
}
