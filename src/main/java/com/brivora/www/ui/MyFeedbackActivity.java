/*
 * Sends free-text feedback to the setideasBox API. Tapping ok rejects empty text with a toast and
 * otherwise posts the content with token and sign. A successful reply shows the server's msg and
 * clears the input.
 */
package com.brivora.www.ui;

import android.os.Bundle;
import android.text.TextUtils;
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

public class MyFeedbackActivity extends BaseActivity implements View.OnClickListener,NetAccess.NetAccessListener{
    private MQuery mq;
    private EditText feedback;
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedback);
	}

	@Override
	public void initData() {
		mq=new MQuery(this);
		mq.id(R.id.title).text("意见反馈");
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.ok).clicked(this);
		feedback=(EditText)findViewById(R.id.feedback);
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
        	// TextUtils.isEmpty only catches a zero-length string, so text made of spaces is still
        	// sent.
        	if(TextUtils.isEmpty(feedback.getText().toString()))
        		Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
        	else{
        		HashMap<String,String> map=new HashMap<String, String>();
        		map.put("content", feedback.getText().toString());
        		map.put("token", Token.getToken(this));
        		// The sign joins each parameter name to its value, content first and then token.
        		map.put("sign", Sign.getSign("content"+feedback.getText().toString(),"token"+Token.getToken(this)));
        		// No flag is set, so onAccessComplete treats every reply to this screen the same
        		// way.
        		mq.request().setParams(map).byPost("https://www.shop-demo.example/?act=api&ctrl=setideasBox", this);
        	}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
    	if(NetResult.isSuccess(this, success, object, error)){
    		JSONObject json=JSONObject.parseObject(object);
    		Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
    	    // The text is cleared only on success, so after a failure the user can resend it
    	    // unchanged.
    	    feedback.setText("");
    	}
	}

}
