/*
 * Shows search results as a grid of product cards and lets a logged-in user mark each one as
 * liked. getView fills a recycled row through a ViewHolder, reads the like state from each item's
 * is_mylike flag when a token exists, and keeps it in isCheckMap keyed by position. A checkbox tap
 * either opens a login popup or posts an add or delete request. The request goes through the
 * MQuery created while inflating, and its reply comes back to onAccessComplete tagged with a flag
 * string.
 */
package com.brivora.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.brivora.www.R;
import com.brivora.www.RequestUtils;
import com.brivora.www.enty.SearchList;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.ui.LoginActivity;
import com.brivora.www.utils.AppNameUtis;
import com.brivora.www.utils.L;
import com.brivora.www.utils.SPUtils;
import com.brivora.www.utils.ScreenUtil;
import com.brivora.www.utils.Sign;
import com.brivora.www.utils.Token;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the network listener for every request it sends, so all replies funnel into
 * onAccessComplete.
 */
public class SearchGridAdapter extends BaseAdapter implements NetAccess.NetAccessListener {
	List<SearchList> list;
	Activity activity;
	public static String return_price;

	/**
	 * Shared across getView calls and overwritten on each one; the click listeners rely on the
	 * captured position, not on this field.
	 */
	ViewHolder holder;
	/* 用来控制CheckBox的选中状况 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	/**
	 * Assigned only when getView inflates a fresh row, so the like requests need at least one row
	 * to have been inflated first; a checkbox tap always comes from such a row.
	 */
	MQuery mq;
	public SearchGridAdapter(List<SearchList> list, Activity activity) {
		this.list = list;
		this.activity = activity;
		// Seeds an unchecked entry for every position that exists at construction time; positions
		// added to the list later get no entry until getView or a tap puts one.
		configCheckMap(false);
	}
	/* 初始化CheckBox的选中状况 */
	public void configCheckMap(boolean checked) {
		for (int i = 0; i < list.size(); i++) {
			isCheckMap.put(i, checked);
		}
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is made even for recycled views, but the else branch replaces it with the
		// one stored in the view's tag.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_search_grid, null);
			mq=new MQuery(activity);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.ly = (FrameLayout) convertView.findViewById(R.id.ly);
			holder.ling_price= (TextView) convertView.findViewById(R.id.ling_price);
			holder.ling= (LinearLayout) convertView.findViewById(R.id.ling);
			//设置图片的高度
			ViewGroup.LayoutParams para;
			para = holder.ly.getLayoutParams();
			// Makes the image frame a square of half the screen width less 20 pixels, so two cards
			// fit across; for example, a 1080-pixel screen gives 1080 / 2 - 20 = 520 pixels a
			// side.
			para.height = ScreenUtil.getScreenWidth(activity) / 2 - 20;
			para.width = ScreenUtil.getScreenWidth(activity) / 2 - 20;
			holder.ly.setLayoutParams(para);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.city = (TextView) convertView.findViewById(R.id.city);
			holder.seller_name = (TextView) convertView.findViewById(R.id.seller_name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.return_price= (TextView) convertView.findViewById(R.id.return_price);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.tmall = (TextView) convertView.findViewById(R.id.tmall);
			holder.is_like= (CheckBox) convertView.findViewById(R.id.is_like);
			holder.lq_fan_price= (TextView) convertView.findViewById(R.id.lq_fan_price);
			holder.ll_lq= (LinearLayout)convertView.findViewById(R.id.ll_lq);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tmall.setTypeface(null, Typeface.NORMAL); // 字体样式
        //加载图片
		Glide.with(activity).load(list.get(position).getGoods_img()).placeholder(R.drawable.bg_loading_image).dontAnimate().into(holder.img);
		//设置价格
		holder.price.setText("¥" + list.get(position).getGoods_price());
		//设置返利的钱
		holder.return_price.setText(list.get(position).getFcommission()+ AppNameUtis.getFanliName(activity));
		//设置成交量
		holder.count.setText("已售" + list.get(position).getGoods_sales() + "件");
		// Two of the shop types show the badge; these pad the title with two ideographic spaces.
		// The middle type hides the badge and leaves the title unpadded. Any other value gets the
		// badge text JD.
		if (list.get(position).getShop_type().equals("天猫")) {
			holder.tmall.setVisibility(View.VISIBLE);
			holder.tmall.setText("天猫");
			holder.title.setText("　　" + list.get(position).getGoods_title());
		} else if (list.get(position).getShop_type().equals("淘宝")) {
			holder.tmall.setVisibility(View.GONE);
			holder.title.setText(list.get(position).getGoods_title());
		} else {
			holder.tmall.setVisibility(View.VISIBLE);
			holder.tmall.setText("JD");
			holder.title.setText("　　" + list.get(position).getGoods_title());
		}
		// Only the value "1" shows the coupon strip, and a null value also hides it. The coupon
		// text is written in every branch so a recycled row never keeps another item's text.
		try {
			if(list.get(position).getYhq()!=null){
				if (list.get(position).getYhq().equals("1")) {
					holder.ll_lq.setVisibility(View.VISIBLE);
					holder.lq_fan_price.setText(list.get(position).getYhq_span());
				} else {
					holder.ll_lq.setVisibility(View.GONE);
					holder.lq_fan_price.setText(list.get(position).getYhq_span());
				}
			}else{
				holder.ll_lq.setVisibility(View.GONE);
				holder.lq_fan_price.setText(list.get(position).getYhq_span());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// With no login, an empty token skips this block and the map keeps its last value for
			// the position. Otherwise the server flag "1" marks the item checked and any other
			// value unchecks it; a null flag throws and is ignored.
			if(!Token.getToken(activity).equals("")){
				if(list.get(position).getIs_mylike().equals("1")){
					isCheckMap.put(position,true);
				}else{
					isCheckMap.put(position,false);
				}
			}
		} catch (Exception e) {

		}


		try {
			// The map returns null for a position that was never put, so unboxing fails here and
			// the catch leaves the box as it was.
			holder.is_like.setChecked(isCheckMap.get(position));
		} catch (Exception e) {

		}


		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves four fields of the tapped item under fixed preference keys before
				// RequestUtils opens the detail view with pop type "1".
				SPUtils.setPrefString(activity,"fnuo_id",list.get(position).getFnuo_id());
				SPUtils.setPrefString(activity,"goods_title",list.get(position).getGoods_title());
				SPUtils.setPrefString(activity,"goods_img",list.get(position).getGoods_img());
				SPUtils.setPrefString(activity,"fnuo_url",list.get(position).getFnuo_url());
				RequestUtils requestUtils = new RequestUtils(activity);
				requestUtils.setId(list.get(position).getId()).setFnuoId(list.get(position).getFnuo_id()).setUrl(list.get(position).getFnuo_url())
						.setReturn_price(list.get(position).getFcommission()).setYhqPrice(list.get(position).getYhq_price())
					 .setShopId(list.get(position).getShop_type()).setPrice(list.get(position).getGoods_cost_price())
						.setQuanHouPrice(list.get(position).getGoods_price()) .setPopType("1")
						.showDetail();

			}
		});
		holder.is_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty token is treated as logged out. In that case the tap only opens the
				// login popup, and the refresh redraws the checkbox from the map, undoing the
				// visual toggle.
				if(Token.getToken(activity).equals("")){
					showPop();
					notifyDataSetChanged();
				}else{
					// Flips the stored state, sends the matching request when the item has an id,
					// and updates is_mylike. The update keeps the next getView pass, which rereads
					// that flag, in line with the tap.
					if(isCheckMap.get(position)){
						isCheckMap.put(position,false);
						L.i("取消选中");
						if(list.get(position).getId()!=null){
							deleteLike(list.get(position).getId());
						}
						list.get(position).setIs_mylike("0");
					}else{
						isCheckMap.put(position,true);
						L.i("选中");
						if(list.get(position).getId()!=null){
							addLike(list.get(position).getId());
						}
						list.get(position).setIs_mylike("1");

					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Builds a fresh popup on every call and dims the activity window to 0.7 alpha while it is
	 * open. Every path out of it (cancel, ok, close or an outside touch) ends in the dismiss
	 * listener, which restores full alpha and clears all like marks.
	 */
	private void showPop(){
		View view;
		view = LayoutInflater.from(activity).inflate(R.layout.pop_clear, null);
		popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop_title = (TextView) view.findViewById(R.id.pop_title);
		ok = (Button) view.findViewById(R.id.ok);
		close = (ImageView) view.findViewById(R.id.close);
		cancel = (Button) view.findViewById(R.id.cancel);
		pop_title.setText("添加到我的喜欢需要登录，是否立即登录？");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				configCheckMap(false);
				notifyDataSetChanged();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				configCheckMap(false);
				notifyDataSetChanged();
				// The map is reset before the login screen starts, so no box stays checked for the
				// logged-out user.
				activity.startActivity(new Intent(activity, LoginActivity.class));
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();

			}
		});
		popWindow.setFocusable(true);
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.7f;
		activity.getWindow().setAttributes(lp);
		popWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false lets the touch reach the popup, so a tap outside it still
				// dismisses it.
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1.0f;
				activity.getWindow().setAttributes(lp);
				configCheckMap(false);
				notifyDataSetChanged();
			}
		});
		// A non-null background drawable is what lets the popup detect touches outside itself and
		// close.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		// The activity's layout must contain a view with id pop_like; the popup is centred over
		// the window that view belongs to.
		popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like),Gravity.CENTER, 0, 0);

	}
	private PopupWindow popWindow;
	private TextView pop_title;
	private Button ok;
	private ImageView close;
	private Button cancel;
	private void deleteLike(String id){
		HashMap<String ,String> map=new HashMap<String,String>();
		map.put("token",Token.getToken(activity));
		map.put("goodsid",id);
		map.put("sign",Sign.getSign("token"+Token.getToken(activity),"goodsid"+id));
		// The sign is built from name-and-value strings; for goods id 123 the second one is
		// "goodsid123".
		mq.request().setParams(map).setFlag("delete").showDialog(false).byPost("https://www.shop.example/?act=api&ctrl=deletemylike",this);

	}
	/**
	 * 更新订单
	 */
	private void sendOrder(String order_id,String goods_id){
		HashMap<String ,String> map=new HashMap<String,String>();
		map.put("token",Token.getToken(activity));
		map.put("order_id",order_id);
		map.put("goods_id",goods_id);
		map.put("sign", Sign.getSign("token"+Token.getToken(activity),"order_id"+order_id,"goods_id"+goods_id));
		// Tagged "send" so the reply is matched in onAccessComplete; unlike the delete call, it
		// leaves the default dialog setting in place.
		mq.request().setParams(map).setFlag("send").byPost("https://www.shop.example/?act=api&ctrl=updateOrder",this);

	}

	/**
	 * 添加喜欢
	 */
	private void addLike(String goodsid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(activity));
		map.put("goodsid", goodsid);
		map.put("sign", Sign.getSign("token" + Token.getToken(activity), "goodsid" + goodsid));
		mq.request().setParams(map).setFlag("like").byPost("https://www.shop.example/?act=api&ctrl=addmylike", this);
	}

	/**添加足迹
	 */
	private void addfoot(String goodsid){
		HashMap<String ,String> map=new HashMap<String,String>();
		map.put("token",Token.getToken(activity));
		map.put("goodsid",goodsid);
		map.put("sign",Sign.getSign("token"+Token.getToken(activity),"goodsid"+goodsid));
		mq.request().setParams(map).setFlag("addfoot").byPost("https://www.shop.example/?act=api&ctrl=addfootmark",this);
	}
	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
		try {
			// The body is parsed before the flag is checked. Any parse or lookup exception is
			// swallowed by the empty catch, so a failed reply produces nothing.
			JSONObject json = JSONObject.parseObject(object);
			// Only the flags send, like and addfoot are matched; for each, the msg field is logged
			// once NetResult.isSuccess accepts the reply.
			if (flag.equals("send")) {
				if (NetResult.isSuccess(activity, success, object, error)) {
				    L.i(json.getString("msg"));
				}
			}if(flag.equals("like")){
				if (NetResult.isSuccess(activity, success, object, error)) {
					 L.i(json.getString("msg"));
				 }
			}
			if(flag.equals("addfoot")){
				if (NetResult.isSuccess(activity, success, object, error)) {
					 L.i(json.getString("msg"));
				}
			}


		} catch (Exception e) {

		}
	}



	/**
	 * Holds the views found once when a row is inflated, so later binds through the view's tag
	 * skip the lookups.
	 */
	class ViewHolder {
		ImageView img;
		FrameLayout ly;
		LinearLayout ling;
		TextView title,ling_price;
		TextView city, seller_name;
		TextView price, return_price;
		TextView count, tmall;
		TextView lq_fan_price;
		CheckBox is_like;
        LinearLayout ll_lq;

	}

}
