/*
 * Lets the user pick one of a product's images, edit a suggested text, and then copy the text or
 * share the image and text to social platforms through the share SDK. initView calls getData,
 * which posts the fnuo_id from the launching intent. onAccessComplete then fills the horizontal
 * image list, the editable description and share_word. The inner adapter keeps a single checked
 * tile, and binding that tile writes its image to share_img, which onClick turns into the shared
 * media. Static helpers can also send several image files with text directly to the WeChat
 * timeline.
 */
package com.brivora.www.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.enty.CreateShare;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.utils.ImageUtils;
import com.brivora.www.utils.L;
import com.brivora.www.utils.SPUtils;
import com.brivora.www.utils.ScreenUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateShareActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener{
	/**
	 * Created in initData and used for both view lookups and the request, so getData depends on
	 * initData having run first.
	 */
	private MQuery mq;
	private RecyclerView recyclerView;
	private LinearLayoutManager linearLayoutManager;
	public List<CreateShare> list;
	public CreateShare cs;
	private CreateShareAdaper adapter;
	/**
	 * Set to 1 when the list has images and 0 when it is empty, both by configCheckMap; tapping a
	 * tile does not change it.
	 */
	private int count = 0;
	private TextView tv_choose_num;
	public List<String> img_list = new ArrayList<>();
	/**
	 * Stays null until the server reply sets it; after that, onClick refreshes it from the edit
	 * box on every click.
	 */
	private String share_word = null;
	/**
	 * Image string of the checked tile, written by the adapter when it binds a checked item and
	 * when a tile is tapped.
	 */
	private String share_img = null;
	private String share_url = null;
	private LinearLayout getpoint;
	private EditText description;
	private String fnuo_id;

	UMShareAPI mShareAPI;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_create_share);
		mShareAPI = UMShareAPI.get( this );
		getpoint = (LinearLayout) findViewById(R.id.getpoint);
		description = (EditText) findViewById(R.id.description);
		// Tapping this area focuses the description box and toggles the soft keyboard so the share
		// text can be edited.
		getpoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//让editText获取焦点
				description.requestFocus();
				//弹出输入法
				InputMethodManager inputManager =
						(InputMethodManager)description.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.title).text("创建分享");
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.tv_copy).clicked(this);
		mq.id(R.id.wechat_circle).clicked(this);
		mq.id(R.id.sina).clicked(this);
		mq.id(R.id.wechat_friend).clicked(this);
		mq.id(R.id.qzone).clicked(this);
		if (img_list.toString()!= null){
			img_list.clear();
		}
		Intent intent = getIntent();
		fnuo_id = intent.getStringExtra("fnuo_id");
		//设置照片数量
		tv_choose_num = (TextView) findViewById(R.id.tv_choose_num);
		tv_choose_num.setVisibility(View.GONE);
		tv_choose_num.setText("已选图片" + count + "张");
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(linearLayoutManager);
	}

	@Override
	public void initView() {
		getData();
	}

	@Override
	public void onClick(View view) {
		// Rebuilt from share_img on every click; if no checked tile has been bound yet, the share
		// actions receive null media.
		UMImage image = null;
		if (share_img!=null){
			image = new UMImage(this,share_img);
		}
		// Picks up the user's edits only after share_word has been set by the reply; before that,
		// the platforms get a null title and text.
		if (share_word!=null){
			share_word = description.getText().toString();
		}
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.tv_copy:
				// Reads the edit box directly, so copying works even before the reply arrives; an
				// empty box only shows a prompt.
				if(TextUtils.isEmpty(description.getText())){
					Toast.makeText(CreateShareActivity.this,"请编辑分享文案!",Toast.LENGTH_SHORT).show();
				}else{
					ClipboardManager cm = (ClipboardManager)this.getSystemService(Context.CLIPBOARD_SERVICE);
					// 将文本内容放到系统剪贴板里。
					cm.setText(description.getText().toString());
					Toast.makeText(CreateShareActivity.this,"复制成功!",Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.wechat_circle:
				new ShareAction(CreateShareActivity.this)
						.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
						.setCallback(umShareListener)
						.withMedia(image)
						.withTitle(share_word)
						.share();
				break;
			case R.id.wechat_friend:
				new ShareAction(CreateShareActivity.this)
						.setPlatform(SHARE_MEDIA.WEIXIN)
						.setCallback(umShareListener)
						.withMedia(image)
						.withTitle(share_word)
						.share();
				break;
			case R.id.sina:
				// Adds a link whose tgid comes from the stored tid preference, or is empty if none
				// is stored, and sends share_word as both the text and the title.
				new ShareAction(CreateShareActivity.this)
						.setPlatform(SHARE_MEDIA.SINA)
						.setCallback(umShareListener)
						.withMedia(image)
						.withTargetUrl("http://www.app-host.example/?mod=new_share&act=invite_friend&ctrl=new_packet&tgid=" + SPUtils.getPrefString(this, "tid", ""))
						.withText(share_word)
						.withTitle(share_word)
						.share();
				break;
			// Shares through SHARE_MEDIA.QQ with the image and the same invite link, but with no
			// title or text.
			case R.id.qzone:
				new ShareAction(CreateShareActivity.this)
						.setPlatform(SHARE_MEDIA.QQ)
						.setCallback(umShareListener)
						.withMedia(image)
						.withTargetUrl("http://www.app-host.example/?mod=new_share&act=invite_friend&ctrl=new_packet&tgid=" + SPUtils.getPrefString(this, "tid", ""))
						.share();
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share SDK so it can complete a share that returned from
		// another app.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Passed to every ShareAction here; each callback only logs the platform and does not notify
	 * the user.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA  platform) {
			L.v("platform"+platform);
		}

		@Override
		public void onError(SHARE_MEDIA  platform, Throwable t) {
			L.i(platform + " 分享失败啦");
		}

		@Override
		public void onCancel(SHARE_MEDIA  platform) {
			L.i(platform + " 分享取消了");
		}
	};


	private void getData() {
		HashMap<String,String> params = new HashMap<>();
		params.put("fnuo_id", fnuo_id);
		// Tagged "get" so that onAccessComplete recognises this reply; no dialog is shown while
		// the request loads.
		mq.request()
				.setParams3(params)
				.setFlag("get")//设置tag
				.showDialog(false)
				.byPost("http://www.app-host.example/?mod=appapi&act=goods_fenxiang",this);
	}

	@Override
	public void onAccessComplete(boolean hasData, String object,
								 VolleyError error, String flag) {
		
		try {
			// Acts only on the "get" reply, and only when NetResult.isSuccess accepts it; any
			// other reply leaves the screen unchanged.
			if (flag.equals("get") && NetResult.isSuccess(this, hasData, object, error) ) {
				JSONObject data = JSONObject.parseObject(object).getJSONObject("data");

				// Each array element becomes one CreateShare through its string form; for example,
				// two image URLs give a two-item list.
				JSONArray jsarr = data.getJSONArray("goods_img");
				list = new ArrayList<>();
				if (jsarr.size()>0){
					for (int i=0;i< jsarr.size();i++){
						cs = new CreateShare();
						cs.setGoods_img(jsarr.get(i).toString());
						list.add(cs);
					}
				}
				// A new adapter is built on every reply, which resets the selection to the first
				// image and sets count to 1, or to 0 for an empty list.
				adapter = new CreateShareAdaper(this,list);
				recyclerView.setAdapter(adapter);
				description.setText(data.getString("str"));
				// Setting share_word here is what makes onClick start reading later edits from the
				// box.
				share_word = description.getText().toString();
				mq.id(R.id.ly).visibility(View.VISIBLE);
			}
		} catch (Exception ex) {
			// A reply without data or goods_img throws here, and the rest of the steps are
			// skipped, so the list and text keep their previous state.
			ex.printStackTrace();
		}
	}


	//发送多图（包含文字）到朋友圈
	public static void sharePicsToWXFriendCircle(Context context, String description, List<File> fileList) {
		//判断用户是否安装微信客户端
		if (!isInstallWeChart(context)) {
			Toast.makeText(context, "您没有安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		// Targets the timeline share screen directly by component, and uses ACTION_SEND_MULTIPLE
		// so that several images go out in one intent.
		Intent intent = new Intent();
		ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
		intent.setComponent(comp);
		intent.setAction(Intent.ACTION_SEND_MULTIPLE); //表示发送多张图片
		//分享图片的uri集合
		ArrayList<Uri> imageUris = new ArrayList<>();
		// Each file becomes a file Uri in list order; an empty fileList ends the method with a
		// toast before anything starts.
		for (File f : fileList) {
			imageUris.add(Uri.fromFile(f));
		}
		if (imageUris.size() == 0) {
			Toast.makeText(context, "图片不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, imageUris);
		//分享文字
		intent.putExtra("Kdescription",description);
		// Runs only after both the install check and the non-empty check pass; the text travels in
		// the Kdescription extra.
		context.startActivity(intent);
	}

	/**
	 * getPackageInfo throws when com.tencent.mm is not installed; the exception is printed,
	 * packageInfo stays null, and the method returns false.
	 */
	public static boolean isInstallWeChart(Context context) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageInfo != null ? true : false;
	}

	/**
	 * Single-select image list. isCheckMap must hold a key for every position, because binding
	 * unboxes the value it returns.
	 */
	public class CreateShareAdaper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private List<CreateShare> list;
		private Activity activity;
		public Map<Integer, Boolean> isCheckMap = new HashMap<>();

		public CreateShareAdaper(Activity activity, List<CreateShare> list) {
			this.activity = activity;
			this.list = list;
			configCheckMap(false);
		}

		/**
		 * Sets every position to the given flag, then forces position 0 on when the list is
		 * non-empty; for example, three images give {0:true, 1:false, 2:false} and count 1.
		 */
		public void configCheckMap(boolean checked) {
			for (int i = 0; i < list.size(); i++) {
				isCheckMap.put(i, checked);
			}
			if (list.size()>0){
				count =1;
				isCheckMap.put(0,true);
			}else {
				count =0;
			}

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(activity).inflate(R.layout.item_create_share, parent, false);
			return new MyHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			if (holder instanceof MyHolder) {
				// Only the first tile gets left padding, so the row starts inset by 10 and
				// neighbouring tiles sit 10 apart.
				if (position==0){
					((MyHolder) holder).fl.setPadding(10,0,10,0);
				}else {
					((MyHolder) holder).fl.setPadding(0,0,10,0);
				}
				ImageUtils.setImage(activity, list.get(position).getGoods_img(), ((MyHolder) holder).goods_img);
				// Binding a checked tile is what sets share_img, so the shared image follows the
				// checked tile each time the list rebinds.
				if (isCheckMap.get(position)) {
					//选中的图片作为分享图片
					share_img = list.get(position).getGoods_img();
					tv_choose_num.setText("已选图片" + count + "张");
					((MyHolder) holder).iv_choose.setImageResource(R.drawable.poster_choose_on);
				} else {
					((MyHolder) holder).iv_choose.setImageResource(R.drawable.transparent_circle);
				}
				((MyHolder) holder).fl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Makes this tile the only checked one; for example, tapping position 2 of
						// 3 gives {0:false, 1:false, 2:true}. The follow-up rebind then writes
						// share_img again.
						isCheckMap.put(position, true);
						share_img = list.get(position).getGoods_img();
						//取消其他图片的选中状态
						for (int i=0;i<isCheckMap.size();i++){
							if (i!=position){
								isCheckMap.put(i,false);
							}
						}
						notifyDataSetChanged();
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		public class MyHolder extends RecyclerView.ViewHolder {
			private ImageView goods_img, iv_choose;
			private CheckBox check;
			private FrameLayout fl;

			public MyHolder(View itemView) {
				super(itemView);
				fl = (FrameLayout) itemView.findViewById(R.id.fl);
				goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
				iv_choose = (ImageView) itemView.findViewById(R.id.iv_chose);
				check = (CheckBox) itemView.findViewById(R.id.checkbox);
				ViewGroup.LayoutParams lp = fl.getLayoutParams();
				//将屏幕的宽度分4等份
				lp.width = ScreenUtil.getScreenWidth(activity) / 4;
				// The height matches the width, so each tile is a square a quarter of the screen
				// wide; a width of 1080 gives tiles of 270 by 270.
				lp.height = ScreenUtil.getScreenWidth(activity) / 4;
				fl.setLayoutParams(lp);
			}
		}
	}


}
