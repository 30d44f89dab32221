/*
 * ModifyUserActivity subclass whose title is the nickname edit text and whose value is sent as
 * nickname.
 */
package com.brivora.www.ui;

public class ModifyNickActivity extends ModifyUserActivity {

    @Override
    protected String title() {
        return "修改昵称";
    }

    @Override
    protected String field() {
        return "nickname";
    }
}
