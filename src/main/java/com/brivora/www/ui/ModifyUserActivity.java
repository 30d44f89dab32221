/*
 * Base screen for editing one profile field. Subclasses supply the title and the parameter name,
 * and may override check. Tapping ok trims the input, runs check, and posts the token plus that
 * one field to updateuser; on success the server's msg is toasted and the screen closes. Back
 * closes without saving.
 */
package com.brivora.www.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.network.Urls;
import com.brivora.www.permission.ToastUtils;
import com.brivora.www.utils.Token;

import java.util.HashMap;

/** 修改一项个人资料：输入的内容用updateUser保存，成功后关闭 */
public abstract class ModifyUserActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    protected MQuery mq;
    private EditText edit;

    /** 页面标题 */
    protected abstract String title();

    /** updateUser的参数名 */
    protected abstract String field();

    /** 输入是否可以提交；不行时告诉用户 */
    protected boolean check(String value) {
        if (value.equals("")) {
            ToastUtils.showShortToast("请输入内容");
            return false;
        }
        return true;
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_user);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text(title());
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ok).clicked(this);
        edit = (EditText) findViewById(R.id.edit_text);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                // The input is trimmed first, so text made only of spaces counts as empty in
                // check.
                String value = edit.getText().toString().trim();
                if (check(value)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("token", Token.getToken(this));
                    map.put(field(), value);
                    // showDialog is left at its default of true, so a loading dialog appears while
                    // the value is saved.
                    mq.request().setParams3(map).byPost(Urls.updateuser, this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (NetResult.isSuccess(this, success, object, error)) {
            // The toast shows whatever msg the server returned; NetResult has already confirmed
            // that success is "1".
            ToastUtils.showShortToast(JSONObject.parseObject(object).getString("msg"));
            // The screen closes only on success. On failure NetResult has already shown the
            // reason, and the input stays for another try.
            finish();
        }
    }
}
