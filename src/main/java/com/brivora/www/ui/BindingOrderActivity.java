/*
 * Screen where the user types an order number to link it to their account. Pressing ok checks the
 * field, then posts the user's token and the order id, together with a signature built from
 * "token"+token and "order_id"+order. When NetResult.isSuccess accepts the reply, the server's msg
 * is shown in a toast and the screen closes. Otherwise it stays open so the user can retry.
 */
package com.brivora.www.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.utils.Sign;
import com.brivora.www.utils.Token;

import java.util.HashMap;

public class BindingOrderActivity extends BaseActivity implements View.OnClickListener,NetAccess.NetAccessListener{
    private MQuery mq;
    private EditText order_tv;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_binding_order);
    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        mq.id(R.id.title).text("绑定订单");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ok).clicked(this);
        order_tv=(EditText)findViewById(R.id.order_name);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.ok:
                String order=order_tv.getText().toString();
                // Only the exact empty string is rejected; input made of spaces is sent unchanged.
                if(order.equals("")){
                    Toast.makeText(this,"订单号不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    sendOrderNumber(order);
                }
                break;
            default:
                break;
        }
    }

    private void sendOrderNumber(String ordernumber) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        map.put("order_id", ordernumber);
        // The signature is built from the same token and order values placed in the map, each
        // prefixed by its key name, so changing a parameter means changing both places.
        map.put("sign", Sign.getSign("token"+Token.getToken(this),"order_id"+ordernumber));
        mq.request().setParams(map).byPost("http://www.appserver.example/?act=api&ctrl=bindfourOrder", this);
    }
    @Override
    public void onAccessComplete(boolean success, String json, VolleyError error, String flag) {
        if(NetResult.isSuccess(this,success,json,error)){
            // The toast text is whatever the server returns in msg; the screen closes after any
            // accepted reply, whatever that message says.
            Toast.makeText(this,JSONObject.parseObject(json).getString("msg"),Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }
}
