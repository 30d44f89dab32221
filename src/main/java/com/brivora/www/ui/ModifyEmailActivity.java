/*
 * ModifyUserActivity subclass whose title is the email edit text and whose value is sent as email.
 */
package com.brivora.www.ui;

public class ModifyEmailActivity extends ModifyUserActivity {

    @Override
    protected String title() {
        return "修改邮箱";
    }

    @Override
    protected String field() {
        return "email";
    }
}
