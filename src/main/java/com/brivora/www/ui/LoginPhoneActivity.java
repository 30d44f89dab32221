/*
 * Binds a phone number, plus an optional tid, to the account whose token arrives as the "token"
 * intent extra. The work runs as three chained signed requests. The get_code button asks for a
 * verification code under the "getcode" flag. The ok button submits the entered code under
 * "check". A successful check then triggers sendPhone, and its "phone" reply saves the token, sets
 * result code 2 and finishes. LoginActivity waits for that result code so it can close as well.
 */
package com.brivora.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.utils.SPUtils;
import com.brivora.www.utils.Sign;
import com.brivora.www.utils.TimeCountButton;
import com.brivora.www.utils.Token;

import java.util.HashMap;

public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private Button getCode;
    private MQuery mq;
    private EditText phone;
    private EditText tid;
    private TimeCountButton time;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_phone);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("绑定手机号");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tid).visibility(View.VISIBLE);
        mq.id(R.id.ok).clicked(this);
        mq.id(R.id.order_text).visibility(View.VISIBLE);
        phone = (EditText) findViewById(R.id.edit_phone);
        // Shows a numeric keyboard for the phone field.
        phone.setInputType(InputType.TYPE_CLASS_NUMBER);
        tid = (EditText) findViewById(R.id.tid);
        getCode = (Button) findViewById(R.id.get_code);
        getCode.setOnClickListener(this);
        // Counts down 60 seconds in 1-second ticks. It is given the button and started only after
        // a number passes isMobileNO.
        time = new TimeCountButton(60000L, 1000L);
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
            case R.id.get_code:
                String phone_tv = phone.getText().toString();
                // The number is validated before the countdown starts, so an invalid number
                // neither starts the countdown nor sends a request.
                if (isMobileNO(phone_tv)) {
                    time.setbutton(getCode);
                    time.start();
                    getCode("1", phone_tv);
                } else {
                    Toast.makeText(this, "请输入正确的手机！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ok:
                // The code is read through mq and its format is not checked here, so the server
                // decides whether it is valid.
                getCheck(mq.id(R.id.code).getText().toString());
                break;
            default:
                break;
        }
    }

    private void getCode(String type, String username) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("username", username);
        // The sign is built from each field name joined to its value, the same way the rest of the
        // app builds it.
        map.put("sign", Sign.getSign("type" + type, "username" + username));
        mq.request().setParams(map).setFlag("getcode").byPost("http://www.shop-app.example/?act=api&ctrl=getcode", this);
    }

    private void getCheck(String code) {
        String phone_tv = phone.getText().toString();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("captch", code);
        map.put("sign", Sign.getSign("captch" + code, "username" + phone_tv));
        map.put("username", phone_tv);
        mq.request().setParams(map).setFlag("check").byPost("http://www.shop-app.example/?act=api&ctrl=checkcode", this);
    }

    private void sendPhone() {
        String phone_tv = phone.getText().toString();
        String tid_tv = tid.getText().toString();
        HashMap<String, String> map = new HashMap<String, String>();
        // Uses the token from the intent LoginActivity built. The same value is both sent and
        // folded into the sign.
        map.put("token", getIntent().getStringExtra("token"));
        map.put("phone", phone_tv);
        map.put("tid", tid_tv);
        map.put("sign", Sign.getSign("token" + getIntent().getStringExtra("token"), "phone" + phone_tv, "tid" + tid_tv));
        mq.request().setParams(map).setFlag("phone").byPost("https://www.shop-app.example/?act=api&ctrl=updateUser", this);
    }

    // 校验手机号格式：1 开头，第二位为 3 到 9，共 11 位
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][3-9]\\d{9}";
        // Null or empty input returns false before matching. For example, "13812345678" matches,
        // while "12812345678" fails on its second digit.
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            return mobiles.matches(telRegex);
        }
    }

    @Override
    public void onAccessComplete(boolean succ, String object, VolleyError error, String flag) {
        try {
            // Parsing happens before any flag is checked, so a body that is not JSON is caught
            // below and none of the three branches run.
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("getcode") && NetResult.isSuccess(this, succ, object, error)) {
                Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
            }
            if (flag.equals("check") && NetResult.isSuccess(this, succ, object, error)) {
                // The phone binding is sent only after the code passes, and it reads the phone and
                // tid fields at that moment.
                sendPhone();
            }
            if (flag.equals("phone") && NetResult.isSuccess(this, succ, object, error)) {
                // The token is saved only now, after the server has accepted the binding.
                SPUtils.setPrefString(this, "token", getIntent().getStringExtra("token"));
                WebView webView = (WebView) findViewById(R.id.webView);
                webView.loadUrl("https://www.shop-app.example/?act=api&ctrl=is_app&token=" + Token.getNewToken());
                Intent intent = new Intent();
                // LoginActivity checks for result code 2 on request code 1 to close itself as
                // well.
                setResult(2, intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
