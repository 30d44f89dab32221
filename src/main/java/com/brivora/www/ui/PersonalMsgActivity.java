/*
 * Shows and edits the user's profile. onResume reloads getUserInfo under flag "data" each time the
 * screen appears, so changes made in the child edit screens show up on return. For the avatar,
 * showPop offers the camera or the album. Either image goes to the system crop action with request
 * code 9. The cropped file is decoded and scaled on a worker thread and encoded into newpic, and
 * handler message 1 brings control back to the main thread to upload it under flag "head". bm and
 * newpic are shared between that worker thread and the upload reply, which shows bm once the
 * server accepts it.
 */
package com.brivora.www.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.utils.PhotoEditor;
import com.brivora.www.utils.SPUtils;
import com.brivora.www.utils.Sign;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class PersonalMsgActivity extends BaseActivity implements View.OnClickListener,NetAccess.NetAccessListener{
    private MQuery mq;
    private PopupWindow popWindow;
    private LinearLayout gallery,photo,cancel;
    /**
     * Request codes: 3 for the album pick, 4 for the camera and 9 for the crop, and
     * onActivityResult tells the flows apart by them.
     */
    private final int IMAGE_GODE = 3;
    private final int REQUEST_CODE_CAPTURE_CAMEIA=4;
    /**
     * Holds the camera output file, or the crop output after an album pick, and is read again when
     * the crop result is decoded.
     */
    private Uri uri;
    private Dialog mdialog;
    private Bitmap bm;
    private String newpic;
    private boolean head_update=true;
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_personal_msg);
		
	}

	@Override
	public void initData() {
		mq=new MQuery(this);
		mq.id(R.id.title).text("个人资料");
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.my_head).clicked(this);
		mq.id(R.id.my_nick).clicked(this);
		mq.id(R.id.my_alipay).clicked(this);
		mq.id(R.id.my_phone).clicked(this);
		mq.id(R.id.my_email).clicked(this);
		mq.id(R.id.my_area).clicked(this);
	}

	@Override
	public void initView() {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here keeps the labels current after returning from ModifyNickActivity,
		// ModifyPhoneActivity and the other edit screens.
		getData();
	}
	private void getData(){
		HashMap<String,String> map=new HashMap<String, String>();
		map.put("token", SPUtils.getPrefString(this, "token", ""));
		// The token comes from SPUtils preferences, and the sign is computed over "token" joined
		// to it.
		map.put("sign", Sign.getSign("token"+SPUtils.getPrefString(this, "token", "")));
		mq.request().setParams(map).setFlag("data").byPost("https://www.shop-demo.example/?act=api&ctrl=getUserInfo", this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.my_head:
			showPop();
			break;
		case R.id.my_nick:
			startActivity(new Intent(this, ModifyNickActivity.class));
			break;
		case R.id.my_alipay:
			// The placeholder text stays only while the server returned an empty zfb_au, so a
			// bound account can't be opened for editing.
			if(mq.id(R.id.alipay_account).getText().toString().equals("立即绑定拿返利"))
				startActivity(new Intent(this, ModifyAlipayActivity.class));
			else
				Toast.makeText(this, "支付宝只能绑定一次，如要更改请联系客服", Toast.LENGTH_SHORT).show();
			break;
		case R.id.my_phone:
			// The same edit screen opens in both cases; the title extra chooses between bind and
			// change based on the stored user_phone preference.
			if(SPUtils.getPrefString(this, "user_phone", "").equals("")){
				Intent intent=new Intent(this, ModifyPhoneActivity.class);
				intent.putExtra("title", "绑定手机号");
				startActivity(intent);
			}
			else{
				Intent intent=new Intent(this, ModifyPhoneActivity.class);
				intent.putExtra("title", "修改手机号");
				startActivity(intent);
			}
			break;
		case R.id.my_email:
			startActivity(new Intent(this, ModifyEmailActivity.class));
			break;
		case R.id.my_area:
			Intent intent=new Intent(this, ProvinceActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
    private void showPop() {
   	 // 获取自定义布局文件pop_head.xml的视图
   	 View popupWindow_view = LayoutInflater.from(this).inflate(
   			 R.layout.pop_head, null);
   	 popWindow = new PopupWindow(popupWindow_view,
   			 LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
   	 popWindow.setFocusable(true);
   	 // 产生背景变暗效果
   	 WindowManager.LayoutParams lp = getWindow().getAttributes();
   	 // The window dims to 0.7 while the popup is open, and the dismiss listener restores it to 1.
   	 lp.alpha = 0.7f;
   	 getWindow().setAttributes(lp);
   	 popWindow.setTouchInterceptor(new View.OnTouchListener() {
   		 @Override
   		 public boolean onTouch(View v, MotionEvent event) {
   			 // Returning false leaves every touch to the popup's normal handling.
   			 return false;
   		 }
   	 });
   	 popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
   		 @Override
   		 public void onDismiss() {
   			 WindowManager.LayoutParams lp = getWindow().getAttributes();
   			 lp.alpha = 1f;
   			 getWindow().setAttributes(lp);
   		 }
   	 });
   	 // 点击其他地方消失
   	 popWindow.setBackgroundDrawable(new BitmapDrawable());
   	 popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.BOTTOM,
   			 0, 0);
   	 // 拍照
   	 gallery=(LinearLayout) popupWindow_view.findViewById(R.id.gallery);
   	 gallery.setOnClickListener(new View.OnClickListener() {
   		 public void onClick(View v) {
   			 // 销毁弹出框
   			 popWindow.dismiss();
   			 getImageFromCamera();
   		 }
   	 });
   	 // 从相册中选择
   	 photo = (LinearLayout) popupWindow_view.findViewById(R.id.photo);
   	 photo.setOnClickListener(new View.OnClickListener() {
   		 public void onClick(View v) {
   			 // 销毁弹出框
   			 popWindow.dismiss();
   			 getImageFromAlbum();
   		 }
   	 });
   	 // 取消按钮
   	 cancel = (LinearLayout) popupWindow_view.findViewById(R.id.cancel);
   	 cancel.setOnClickListener(new View.OnClickListener() {
   		 public void onClick(View v) {
   			 // 销毁弹出框
   			 popWindow.dismiss();
   		 }
   	 });
   	 
    }
    private void getImageFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, IMAGE_GODE);
    }

	protected void getImageFromCamera() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Each capture gets a timestamped file under myimage on external storage, and the folder
		// is created if missing.
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		if(!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		// The uri is kept in a field so the camera result branch can crop the same file.
		uri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(openCameraIntent,REQUEST_CODE_CAPTURE_CAMEIA);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// This branch does not check resultCode; when a pick is cancelled, data is null, the
    	// exception is swallowed, and nothing else happens.
    	if (requestCode ==IMAGE_GODE) {
    		try {
    			uri=data.getData();
    			Intent i = new Intent("com.android.camera.action.CROP"); 
    			 i.setDataAndType(uri, "image/*"); 
    			 i.putExtra("scale", true); 
    			 // From here uri points at the crop output, which is the file branch 9 later
    			 // decodes.
    			 uri=Uri.fromFile(new File(getExternalCacheDir(), "head.jpg"));// 裁剪结果另存，不覆盖相册原图
    			 i.putExtra("output", uri);
    			 startActivityForResult(i, 9);
			} catch (Exception e) {
			}
		}
    	else if(requestCode==REQUEST_CODE_CAPTURE_CAMEIA&&resultCode==Activity.RESULT_OK){
			try {
	  			 Intent i = new Intent("com.android.camera.action.CROP"); 
	  			 i.setDataAndType(uri, "image/*"); 
	  			 i.putExtra("scale", true); 
	  			 // For camera images the crop writes back over the captured file, so uri stays
	  			 // valid for branch 9.
	  			 i.putExtra("output", uri);
	  			 startActivityForResult(i, 9);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
    	else if(requestCode==7&&resultCode==8){
    		// Request 7 with result 8 carries the new nickname in the "nick" extra.
    		mq.id(R.id.nick).text(data.getStringExtra("nick"));
    	}
		else if(requestCode==9&&resultCode == Activity.RESULT_OK){
			// A non-cancelable loading dialog blocks the screen until the "head" reply dismisses
			// it or decoding fails.
			mdialog=new Dialog(this,R.style.LoadingProgressBar);
			mdialog.setContentView(R.layout.layout_loading);
			mdialog.setCancelable(false);
			mdialog.show();
           new Thread(new Runnable() {
			
			@Override
			public void run() {
				ContentResolver resolver=getContentResolver();
				try {
					bm=BitmapFactory.decodeStream(resolver.openInputStream(uri));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					mdialog.dismiss();
					return;
				}
                // The decoded image is reduced to fit 150 by 150 before encoding, which keeps the
                // upload string small.
                bm = PhotoEditor.decodeSampledBitmapFromBitmap(bm, 150, 150);
             	newpic =  PhotoEditor.bitmaptoString(bm);
				Message message=new Message();
    			message.what=1;
    			// Message 1 hands control back to the handler so the upload starts from the thread
    			// that owns the views.
    			handler.sendMessage(message);
				
			}
		}).start();
		}
		super.onActivityResult(requestCode, resultCode, data);
    }
    private Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) { 
    		case 1:// 头像已压缩编码，上传
    			 UpdateHead(newpic);
    			break;
    		}
    	}
    };
    private void UpdateHead(String newpic){
    	HashMap<String,String> map=new HashMap<String, String>();
    	map.put("img", newpic);
    	map.put("token", SPUtils.getPrefString(this, "token", ""));
    	// The map carries the encoded image and token without a sign, and it is sent through
    	// setParams3 instead of setParams.
    	mq.request().setParams3(map).setFlag("head").byPost("https://www.shop-demo.example/?act=api&ctrl=updateUser", this);
    }
	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		try {
			if(flag.equals("data")){
				JSONObject j=JSONObject.parseObject(object);
		    	// The profile reply is checked by its own "success" field being "1" instead of
		    	// through NetResult.
		    	if(j.getString("success").equals("1"))
		    	{
		    		JSONObject json=j.getJSONObject("data");
		    		if(head_update)
		    		mq.id(R.id.head).image(json.getString("head_img"));
		    		mq.id(R.id.nick).text(json.getString("nickname"));
		    		mq.id(R.id.taobao_account).text(json.getString("three_nickname"));
		    		mq.id(R.id.area_tv).text(json.getString("address"));
		    		// An empty value keeps the placeholder label and color, and the alipay click
		    		// check depends on that placeholder.
		    		if(!json.getString("zfb_au").equals("")){
		    			mq.id(R.id.alipay_account).text(json.getString("zfb_au")).textColor(getResources().getColor(R.color.gray));
		    		}
		    		if(!json.getString("phone").equals("")){
		    			mq.id(R.id.phone).text(json.getString("phone")).textColor(getResources().getColor(R.color.gray));
		    		}
		    		if(!json.getString("email").equals("")){
		    			mq.id(R.id.email_tv).text(json.getString("email")).textColor(getResources().getColor(R.color.gray));
		    		}
		    	}
		    }
		    if(flag.equals("head")){
		    	// The dialog is dismissed whether or not the upload succeeded.
		    	if(mdialog!=null&&mdialog.isShowing())
		    	mdialog.dismiss();
		    	if(NetResult.isSuccess(this, success, object, error))
		    	{
		    		// On success the local bitmap is shown directly instead of reloading the image
		    		// from the server.
		    		mq.id(R.id.head).image(bm);
		    	}
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
