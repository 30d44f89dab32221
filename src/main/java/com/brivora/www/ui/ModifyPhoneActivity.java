/*
 * Phone-number edit screen. The title comes from the title extra, the value is sent as phone, and
 * check rejects any input that IsMobileUtil does not accept.
 */
package com.brivora.www.ui;

import com.brivora.www.permission.ToastUtils;
import com.brivora.www.utils.IsMobileUtil;

public class ModifyPhoneActivity extends ModifyUserActivity {

    @Override
    protected String title() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected String field() {
        return "phone";
    }

    /**
     * Replaces the base non-empty check, so an empty string goes to isMobileNO as well.
     */
    @Override
    protected boolean check(String value) {
        if (!IsMobileUtil.isMobileNO(value)) {
            ToastUtils.showShortToast("请输入正确的手机号");
            return false;
        }
        return true;
    }
}
