/*
 * Resets a forgotten password in two panels. The user requests a code for a phone number or email
 * and submits it. Once the server accepts the code, phone_ly is hidden and pass_ly is shown for
 * entering the new password twice. onClick validates input and calls getCode, getCheck or
 * getResetPass, each posting a signed request with a flag, and onAccessComplete reacts per flag.
 * The username is reread from edit at every step.
 */
package com.brivora.www.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.brivora.www.utils.Md5;
import com.brivora.www.utils.Sign;
import com.brivora.www.utils.TimeCountButton;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 重置密码
 */

public class ResetPassActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener
{
	private MQuery mq;
	private TimeCountButton time;
	private Button getCode;
	private EditText edit;//存放用户名
	@Override
	public void createActivity(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_modify_phone);
	}

	@Override
	public void initData()
	{
		mq=new MQuery(this);
		mq.id(R.id.title).text("重置密码");
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.ok).clicked(this);
		mq.id(R.id.send_pass).clicked(this);
		edit=(EditText) findViewById(R.id.edit_phone);
		getCode=(Button) findViewById(R.id.get_code);
		getCode.setOnClickListener(this);
		edit.setHint("请输入手机号");
		time = new TimeCountButton(60000, 1000);
	}

	@Override
	public void initView()
	{
		
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		case R.id.get_code://点击获取验证码，但是需要确定是哪一种格式的方法，然后调用不同的方法获取验证码
			{
				String username=edit.getText().toString();//获取用户名  
				// Email is tried before phone, sending type "2" or "1". The countdown starts as
				// soon as the request is posted, without waiting for the reply.
				if(isEmail(username))
				{
					getCode("2", username);
					time.setbutton(getCode);
					time.start();
				}else if(isMobileNO(username))
				{
					getCode("1", username);
					time.setbutton(getCode);
					time.start();
				}else
				{
					Toast.makeText(ResetPassActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
			}
			
			break;
		case R.id.ok://点击下一步
			{
				String code=mq.id(R.id.code).getText().toString();
				getCheck(code);
			}
			
			break;
		case R.id.send_pass:
			{
				String password1=mq.id(R.id.password).getText().toString();//这里存放修改后密码的第一次输入
				String password2=mq.id(R.id.certain_pass).getText().toString();//这里存放修改后密码的第2次输入
				String username=edit.getText().toString();//用户名
				// Only equality of the two entries is checked before the reset is posted.
				if(!password1.equals(password2))
				{
					Toast.makeText(this, "两次输入的密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
					break;
				}
				getResetPass(username, password1);
			}
			
			break;
		default:
			break;
		}
	}
	//获取验证码
	private void getCode(String type,String username)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("username", username);
		// No check parameter is sent here, so the sign covers only the type and username pairs,
		// unlike the registration request.
		String sign = Sign.getSign("type" + type, "username" + username);
		map.put("sign", sign);
		mq.request().setParams(map).setFlag("getcode").byPost("http://www.shopapp.example/?act=api&ctrl=getcode", this);
	}
	//验证验证码是否正确
	private void getCheck(String checkcode)
	{
		String username=edit.getText().toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("captch", checkcode);
		map.put("sign", Sign.getSign(("captch" + checkcode), ("username" + username)));
		map.put("username", username);
		mq.request().setParams(map).setFlag("check").byPost("http://www.shopapp.example/?act=api&ctrl=checkcode", this);
		
	}
	//提交重置后的密码
	private void getResetPass(String username,String password)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		// The password goes out as its MD5 hash, and the same hash feeds the sign.
		map.put("pwd", Md5.MD5(password));
		String sign = Sign.getSign("username" + username, "pwd" + Md5.MD5(password));
		map.put("sign", sign);
		mq.request().setParams(map).setFlag("reset").byPost("https://www.shopapp.example/?act=api&ctrl=forgetPwd", this);
	}
	/**
	 * Uses the same email pattern as RegisterActivity.isEmail, kept as a separate copy.
	 */
	public boolean isEmail(String strEmail)
	{
		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	public static boolean isMobileNO(String mobiles)
	{
		String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3到9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}


	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag)
	{
		try
		{
			// The reply is parsed once, up front, and reused by the getcode and reset branches; a
			// parse failure lands in the catch below.
			JSONObject json=JSONObject.parseObject(object);
			if (flag.equals("getcode"))
			{
				if (NetResult.isSuccess(this, success, object, error))
					Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				
			}
			if (flag.equals("check"))
			{  
				// Here acceptance rests on NetResult.isSuccess alone, with no read of a success
				// field in the reply.
				if (NetResult.isSuccess(this, success, object, error))
				{
					mq.id(R.id.phone_ly).visibility(View.GONE);
					mq.id(R.id.pass_ly).visibility(View.VISIBLE);
				}
				
			}
			if(flag.equals("reset"))
			{
				// finish runs only after the success toast, so a failed reset leaves the password
				// panel open for another try.
				if(NetResult.isSuccess(this, success, object, error))
				{
					Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
