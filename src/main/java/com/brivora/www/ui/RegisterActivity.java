/*
 * Runs user registration by phone or by email, each in two stages: get and check a verification
 * code, then enter a password and register. onClick validates input and calls getCode,
 * getphoneCheck, getCheck or getRegister. Each of these posts a signed request tagged with a flag,
 * and onAccessComplete dispatches on that flag. phoneChecked and emailChecked are set only after a
 * successful code check, and they decide whether a tab shows its code stage or its password stage.
 * codeType records which button the countdown should drive.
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
import com.brivora.www.utils.AppNameUtis;
import com.brivora.www.utils.Md5;
import com.brivora.www.utils.Sign;
import com.brivora.www.utils.TimeCountButton;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,NetAccess.NetAccessListener
{
	private MQuery mq;
	/**
	 * Becomes true only when the server accepts the phone code; from then on a tap on the phone
	 * tab shows the password panel phone_ly2 instead of the code panel phone_ly.
	 */
	private boolean phoneChecked=false;
	/**
	 * Plays the same role for the email tab, switching it from email_ly to email_ly2.
	 */
	private boolean emailChecked=false;
	private Button get_email_code;
	private Button getphonecode;
	/**
	 * One countdown instance serves both code buttons; onAccessComplete calls setbutton to pick
	 * the button before each start.
	 */
	private TimeCountButton time;
	private EditText email_text;//用来存放邮箱
	private EditText phone_text;//用来存放电话
	/**
	 * Set to "1" for phone or "2" for email just before getCode. It is read back when the getcode
	 * reply arrives, to choose which button starts the countdown.
	 */
	private String codeType;//区别邮箱和电话
	@Override
	public void createActivity(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_register);
	}

	@Override
	public void initData()
	{
		mq=new MQuery(this);
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.title).text("用户注册");
		mq.id(R.id.phone_title).clicked(this);
		mq.id(R.id.email_title).clicked(this);
		mq.id(R.id.get_email_code).clicked(this);
		mq.id(R.id.send_email_code).clicked(this);
		mq.id(R.id.register2).clicked(this);
		mq.id(R.id.get_phonecode).clicked(this);
		mq.id(R.id.check_phone_code).clicked(this);
		mq.id(R.id.register_now).clicked(this);
		get_email_code=(Button) findViewById(R.id.get_email_code);
		getphonecode=(Button) findViewById(R.id.get_phonecode);
		email_text=(EditText) findViewById(R.id.email_text);
		phone_text=(EditText) findViewById(R.id.edit_phone);
		get_email_code=(Button) findViewById(R.id.get_email_code);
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
		case R.id.phone_title://手机注册
			// Before the phone code is confirmed, the tab opens the code-entry panel; afterwards
			// it opens the password panel, so switching tabs does not ask for the code again.
			if(!phoneChecked)//判断当前的数值，是否是手机注册
			{
				mq.id(R.id.phone_ly).visibility(View.VISIBLE);
				mq.id(R.id.phone_ly2).visibility(View.GONE);
				mq.id(R.id.email_ly).visibility(View.GONE);
				mq.id(R.id.email_ly2).visibility(View.GONE);
				mq.id(R.id.phone_register).textColor(getResources().getColor(R.color.title_color));
				mq.id(R.id.email_register).textColor(getResources().getColor(R.color.gray));
				mq.id(R.id.phone_line).visibility(View.VISIBLE);
				mq.id(R.id.mail_line).visibility(View.GONE);
			}else
			{
				mq.id(R.id.phone_ly).visibility(View.GONE);
				mq.id(R.id.phone_ly2).visibility(View.VISIBLE);
				mq.id(R.id.email_ly).visibility(View.GONE);
				mq.id(R.id.email_ly2).visibility(View.GONE);
				mq.id(R.id.phone_register).textColor(getResources().getColor(R.color.title_color));
				mq.id(R.id.email_register).textColor(getResources().getColor(R.color.gray));
				mq.id(R.id.phone_line).visibility(View.VISIBLE);
				mq.id(R.id.mail_line).visibility(View.GONE);
			}
			
			break; 
		case R.id.email_title://邮箱注册页面
			 
			if(!emailChecked)
			{
				mq.id(R.id.phone_ly).visibility(View.GONE);
				mq.id(R.id.phone_ly2).visibility(View.GONE);
				mq.id(R.id.email_ly).visibility(View.VISIBLE);
				mq.id(R.id.email_ly2).visibility(View.GONE);
				mq.id(R.id.phone_register).textColor(getResources().getColor(R.color.gray));
				mq.id(R.id.email_register).textColor(getResources().getColor(R.color.title_color));
				mq.id(R.id.phone_line).visibility(View.GONE);
				mq.id(R.id.mail_line).visibility(View.VISIBLE);
			}else
			{
				mq.id(R.id.phone_ly).visibility(View.GONE);
				mq.id(R.id.phone_ly2).visibility(View.GONE);
				mq.id(R.id.email_ly).visibility(View.GONE);
				mq.id(R.id.email_ly2).visibility(View.VISIBLE);
				mq.id(R.id.phone_register).textColor(getResources().getColor(R.color.gray));
				mq.id(R.id.email_register).textColor(getResources().getColor(R.color.title_color));
				mq.id(R.id.phone_line).visibility(View.GONE);
				mq.id(R.id.mail_line).visibility(View.VISIBLE);
			}
			
			break;
		case R.id.get_phonecode://获取短信验证码
			{
				String phone=phone_text.getText().toString();
				// An invalid number never reaches getCode, and codeType keeps its previous value.
				if(isMobileNO(phone))
				{
					codeType="1";
					getCode(codeType,phone);
				}else
				{
					Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.check_phone_code://点击验证手机验证码
			{
				String phonecode=mq.id(R.id.phone_code).getText().toString();
				getphoneCheck(phonecode);
			}
			
			break;
		case R.id.register_now://点击立即注册验证
			{
				// The checks run in order, and each failure shows a toast and breaks out of the
				// switch: a length under 6, then a mismatch, then an empty referrer ID when
				// getExtendregName returns "1". For example, "abc12" stops at the first check.
				String password1=mq.id(R.id.user_name).getText().toString();//这里存放密码第一次输入
				String password2=mq.id(R.id.password).getText().toString();//这里存放密码第2次输入
				String rid=mq.id(R.id.recommend_phone).getText().toString();
				if(password1.length()<6)
				{
					Toast.makeText(this, "密码必须大于6位", Toast.LENGTH_SHORT).show();
					break;
				}
				if(!password1.equals(password2))
				{
					Toast.makeText(this, "两次输入的密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
					break;
				}
				if (AppNameUtis.getExtendregName(this).equals("1")) {
					if (TextUtils.isEmpty(rid)) {
						Toast.makeText(RegisterActivity.this, "推荐人ID不能为空!", Toast.LENGTH_SHORT).show();
						break;
					}
				}
				// Type "1" marks a phone registration, and the username is read from the phone
				// field at the moment of this tap.
				getRegister("1",phone_text.getText().toString(),password1,rid);
			}
			
			break;
		case R.id.get_email_code://获取邮箱验证码
			{
				String email=email_text.getText().toString();
				if(isEmail(email))
				{
					codeType="2";
					getCode(codeType,email);
				}else
				{
					Toast.makeText(this, "邮箱格式不正确，请输入正确的邮箱！", Toast.LENGTH_SHORT).show();
				}
			}
			
			break;
		case R.id.send_email_code://发送邮箱验证码
			{
				String emailcode=mq.id(R.id.email_code).getText().toString();
				getCheck(emailcode);
			} 
			break;	
		case R.id.register2://点击立即注册验证
			{
				// Same checks as the phone path, but the username comes from the email field and
				// the type is "2".
				String password1=mq.id(R.id.user_name2).getText().toString();
				String password2=mq.id(R.id.password2).getText().toString();
				String tid=mq.id(R.id.recommend_email).getText().toString();
				if(password1.length()<6)
				{
					Toast.makeText(this, "密码必须大于6位", Toast.LENGTH_SHORT).show();
					break;
				}
				if(!password1.equals(password2))
				{
					Toast.makeText(this, "两次输入的密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
					break;
				}
				if (AppNameUtis.getExtendregName(this).equals("1")) {
					if (TextUtils.isEmpty(tid)) {
						Toast.makeText(RegisterActivity.this, "推荐人ID不能为空!", Toast.LENGTH_SHORT).show();
						break;
					}
				}
				getRegister("2",email_text.getText().toString(),password1,tid);
			}
			break;
		default: 
			break;
		}
	}
	// 校验手机验证码
	private void getphoneCheck(String checkcode)
	{
		String phone = phone_text.getText().toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("captch", checkcode);
		// The sign covers the captch and username pairs, each written as key then value; for
		// example, code 1234 gives the piece "captch1234".
		map.put("sign", Sign.getSign(("captch" + checkcode), ("username" + phone)));
		map.put("username", phone);
		mq.request().setParams(map).setFlag("phone_check").byPost("http://www.shopapp.example/?act=api&ctrl=checkcode",this);
	}

	// 注册部分需要回传的参数有电话号码和密码
	private void getRegister(String type,String phone,String pass,String tid)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("username", phone);
		// Only the MD5 hash of the password is sent, and the same hash, not the plain text, goes
		// into the sign in the order username, pwd, type, tid.
		map.put("pwd", Md5.MD5(pass));
		map.put("type", type);
		map.put("tid", tid);
		String sign = Sign.getSign("username" + phone, "pwd" + Md5.MD5(pass), "type" + type, "tid" + tid);
		map.put("sign", sign);
		mq.request().setParams(map).setFlag("register").byPost("https://www.shopapp.example/?act=api&ctrl=register", this);
	}

	// 校验邮箱验证码
	private void getCheck(String checkcode)
	{
		String email = email_text.getText().toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("captch", checkcode);
		map.put("sign", Sign.getSign(("captch" + checkcode), ("username" + email)));
		map.put("username", email);
		mq.request().setParams(map).setFlag("check").byPost("http://www.shopapp.example/?act=api&ctrl=checkcode", this);
	}

	// 获取短信或邮箱验证码
	private void getCode(String type,String username)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("username", username);
		// check is always "1". The sign appends the int 1, which concatenates to the same text
		// "check1" as the string that is sent.
		map.put("check", "1");
		String sign = Sign.getSign("type" + type, "username" + username, "check" + 1);
		map.put("sign", sign);
		mq.request().setParams(map).setFlag("getcode").byPost("http://www.shopapp.example/?act=api&ctrl=getcode", this);
	}
	
	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag)
	{
	
		try
		{
			// A failed or rejected reply ends handling here before the flag is examined, so the
			// branches below see only accepted replies.
			if (!NetResult.isSuccess(this, success, object, error))
				return;
			if (flag.equals("getcode"))
			{
				if (NetResult.isSuccess(this, success, object, error))
				{
					JSONObject json = JSONObject.parseObject(object);
					Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
					// "1" locks the SMS button; any other value locks the email button.
					if(codeType.equals("1"))
					{
						time.setbutton(getphonecode);
						time.start();
					}else
					{
						time.setbutton(get_email_code);
						time.start();
					}
					
				}
			}
			if (flag.equals("check"))
			{
				JSONObject json = JSONObject.parseObject(object);
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				// The reply's own success field, read as the string "1", decides whether the code
				// was accepted; the msg toast is shown either way.
				if(json.getString("success").equals("1"))
				{
					emailChecked=true;
					mq.id(R.id.phone_ly).visibility(View.GONE);
					mq.id(R.id.phone_ly2).visibility(View.GONE);
					mq.id(R.id.email_ly).visibility(View.GONE);
					mq.id(R.id.email_ly2).visibility(View.VISIBLE);
				}
				
			}
			if(flag.equals("phone_check"))
			{
				JSONObject json = JSONObject.parseObject(object);
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				if(json.getString("success").equals("1"))
				{
					phoneChecked=true;
					mq.id(R.id.phone_ly).visibility(View.GONE);
					mq.id(R.id.phone_ly2).visibility(View.VISIBLE);
					mq.id(R.id.email_ly).visibility(View.GONE);
					mq.id(R.id.email_ly2).visibility(View.GONE);
				}
			}
			if (flag.equals("register"))
			{
				JSONObject json = JSONObject.parseObject(object);
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				// The screen closes only when success is "1"; otherwise the user stays on it to
				// retry.
				if (json.getString("success").equals("1"))
					finish();
			}
			
		} catch (Exception e)
		{
			// Exceptions from parsing or reading the reply are printed and otherwise ignored,
			// leaving the panels as they were.
			e.printStackTrace();
		}
	}

	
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
		// Null or empty input returns false before the regex runs. matches needs the whole string
		// to fit, so 13912345678 passes while 12912345678 and any 12-digit string fail.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}
	

}
