/*
 * Runs an application form that is paid for through Alipay. getData loads a banner image, the
 * price, the link opened by the ll_must_see row and the list of payment types. The confirm button
 * checks the description, name and phone, then opens a bottom popup with the price and those
 * payment types. Picking a type sets types, and the popup's go button posts the form with it under
 * the "buy" flag. The returned code goes to Alipay's PayTask on a worker thread, and its result
 * comes back through mHandler on the main thread; a success status opens the result screen and
 * clears the form.
 */
package com.brivora.www.ui.agent;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.adapter.PopOkPayAdapter;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.enty.PayPopType;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.ui.WebActivity;
import com.brivora.www.utils.ImageUtils;
import com.brivora.www.utils.IsMobileUtil;
import com.brivora.www.utils.PayResult;
import com.brivora.www.utils.ScreenUtil;
import com.brivora.www.permission.ToastUtils;
import com.brivora.www.utils.Token;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ApplicationAgentActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener

{
	private MQuery mq;
	private ImageView img_logo;
	private LinearLayout ll_describle;
	private EditText ed_describle;
	/**
	 * Selected payment type sent with the order. It stays "0" until the user picks one, and that
	 * value also makes showPop pre-check the first row.
	 */
	private String types = "0";
	/**
	 * Price from the "get" reply, shown in the popup; it is null until that reply arrives.
	 */
	private String pay_price;
	/**
	 * The what code of the payment result message posted to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Order string from the "buy" reply, passed to payV2 as the order info.
	 */
	private String orderCode;
	private PopOkPayAdapter adapterpp;
	private FrameLayout close;
	private ListView listViews;
	private PopupWindow popWindow;
	/**
	 * Payment types parsed from the "get" reply; showPop hands them to the popup adapter and reads
	 * them by the tapped position.
	 */
	private List<PayPopType> list;
	private LinearLayout go;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_application_agent);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.title).text("代理申请");
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.ll_must_see).clicked(this);
		mq.id(R.id.btn_ok).clicked(this);
		img_logo = (ImageView) findViewById(R.id.img_logo);
		ll_describle = (LinearLayout) findViewById(R.id.ll_describle);
		ed_describle = (EditText) findViewById(R.id.edit_describle);

		android.view.ViewGroup.LayoutParams lp = img_logo.getLayoutParams();
		// The banner spans the screen width at a 3:1 ratio; for example, 1080 px wide gives 360 px
		// high.
		lp.width = ScreenUtil.getScreenWidth(this);
		lp.height = ScreenUtil.getScreenWidth(this) / 3;
		img_logo.setLayoutParams(lp);
		// Tapping anywhere in the description box focuses the text field and toggles the keyboard,
		// so a second tap can hide it again.
		ll_describle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { // 设置布局获取焦点
				ed_describle.requestFocus();
				// 然后打开软件盘
				InputMethodManager mInputMethodManager = (InputMethodManager) ed_describle.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}
		});

	}

	@Override
	public void initView() {
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_ok:
			// The checks run in order and stop at the first failure with a toast; the popup opens
			// only when all three pass.
			if (TextUtils.isEmpty(ed_describle.getText().toString())) {
				ToastUtils.showShortToast("请输入您的申请意向！");
				break;
			}
			if (mq.id(R.id.edit_name).getText().toString().equals("")) {
				ToastUtils.showShortToast("请填写您的姓名！");
				break;
			}
			if (!IsMobileUtil.isMobileNO(mq.id(R.id.edit_phone).getText().toString())) {
				ToastUtils.showShortToast("请填写您正确的手机号！");
				break;
			}
			// pay_price and list come from the "get" reply, so this relies on that reply having
			// arrived.
			showPop(pay_price);

			break;
		}
	}

	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getNewToken());
		mq.request().setParams3(map).setFlag("get").byPost("http://www.shop.example/?mod=new_share&act=agency&ctrl=index", this);
	}

	private void buy() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getNewToken());
		// types is whatever was last picked in the popup, or "0" if nothing was.
		map.put("type", types);
		map.put("content", ed_describle.getText().toString());
		map.put("name", mq.id(R.id.edit_name).getText().toString());
		map.put("phone", mq.id(R.id.edit_phone).getText().toString());
		mq.request().setParams3(map).setFlag("buy")
				.byPost("http://www.shop.example/?mod=appapi&act=dg_payment&ctrl=payment_dl", this);
	}

	/**
	 * Called only after a successful payment. It opens the result screen and empties the three
	 * form fields.
	 */
	private void initSuccess() {
		Intent intent = new Intent(this, ApplicationResultActivity.class);
		startActivity(intent);
		ed_describle.setText("");
		mq.id(R.id.edit_phone).text("");
		mq.id(R.id.edit_name).text("");
	}

	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
		try {
			if (flag.equals("get")) {
				if (NetResult.isSuccess(this, success, object, error)) {
					JSONObject json = JSONObject.parseObject(object);
					final JSONObject data = json.getJSONObject("data");
					ImageUtils.setImage(this, data.getString("dl_bjt"), img_logo);
					pay_price = data.getString("dl_price");
					// Replaces the initData click handling for this row, which onClick ignores,
					// with a listener that opens dl_url in a web screen; data is captured by the
					// listener.
					mq.id(R.id.ll_must_see).clicked(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ApplicationAgentActivity.this, WebActivity.class);
							intent.putExtra("url", data.getString("dl_url"));
							startActivity(intent);
						}
					});
					JSONArray jsarr = data.getJSONArray("zfArr");
					list = JSON.parseArray(jsarr.toJSONString(), PayPopType.class);
				}
			}
			if (flag.equals("buy")) {
				if (NetResult.isSuccess(this, success, object, error)) {
					// The code field of the reply's data becomes the order info that pay() hands
					// to the SDK.
					orderCode = JSONObject.parseObject(object).getJSONObject("data").getString("code");
					pay();
				}
			}
		} catch (

		Exception e)

		{
			// A parse failure in either reply is only logged.
			e.printStackTrace();
		}
	}

	/**
	 * Created on the main thread during construction, so handleMessage runs there and may update
	 * views; pay() posts to it from its worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				@SuppressWarnings("unused")
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtils.showShortToast("支付成功！");
					// Only the success status leads on; every other status shows a failure toast
					// and keeps the form filled.
					initSuccess();
				} else {
					ToastUtils.showShortToast("支付失败！");
				}
				break;
			}
			default:
				break;
			}
		};
	};

	private void showPop(String price) {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_ok_pay, null);
		// Focusable popup, full width and as tall as its content.
		popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popWindow.setFocusable(true);
		float bgAlpha = 0.7f;
		// Dims the activity window to 0.7 alpha while the popup is up; the dismiss listener
		// restores it to 1.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		if (bgAlpha == 1) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		getWindow().setAttributes(lp);
		popWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets touches go on to the popup's normal handling.
				return false;
			}
		});
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				popWindow.dismiss();
			}
		});
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setAnimationStyle(R.style.pop_style);
		close = (FrameLayout) view.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		TextView goods_title = (TextView) view.findViewById(R.id.name);
		goods_title.setText("共计");
		TextView goods_price = (TextView) view.findViewById(R.id.goods_price);
		goods_price.setText("￥" + price);
		listViews = (ListView) view.findViewById(R.id.listview);
		// A new adapter is built each time the popup opens, over the payment types from the "get"
		// reply.
		adapterpp = new PopOkPayAdapter(this, list);
		listViews.setAdapter(adapterpp);
		adapterpp.notifyDataSetChanged();
		// While types is still at its initial "0", the first row is shown checked.
		if (types.equals("0")) {
			adapterpp.isCheckMap.put(0, true);
		}
		listViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clears every check before marking the tapped row, so only one payment type is
				// checked at a time; entries are set to false, not removed.
				for (Iterator<Map.Entry<Integer, Boolean>> i = adapterpp.isCheckMap.entrySet().iterator(); i.hasNext();) {
					Map.Entry<Integer, Boolean> entry = i.next();
					entry.setValue(false);
				}
				adapterpp.isCheckMap.put(position, true);
				adapterpp.notifyDataSetChanged();
				// types follows the tapped row, and buy() sends it as the payment type.
				types = list.get(position).getType();
			}
		});

		go = (LinearLayout) view.findViewById(R.id.go);
		go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Posts the order, then closes the popup, which also restores the window alpha
				// through the dismiss listener.
				buy();
				popWindow.dismiss();
			}
		});
		// Shown at the bottom of the window, anchored through the pop_main view.
		popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.BOTTOM, 0, 0);
	}

	public void pay() {
		// payV2 blocks until the payment flow ends, so it runs on a new thread and hands its
		// result map to mHandler instead of touching views.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(ApplicationAgentActivity.this);
				Map<String, String> result = alipay.payV2(orderCode, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
