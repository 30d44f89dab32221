/*
 * Backs a list of favorite goods, binding each item's image, title, price, struck-through cost
 * price and return title into recycled rows. Tapping a row stores some item fields in preferences
 * and opens a detail popup through RequestUtils. Tapping a row's delete icon saves that row's
 * position in last_positon and shows a confirmation popup. Confirming posts a delete request with
 * this adapter as the listener, and onAccessComplete removes the saved position from the list when
 * the server reports success. While the popup is shown the activity window is dimmed, and its
 * dismiss listener restores it.
 */
package com.brivora.www.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.brivora.www.R;
import com.brivora.www.RequestUtils;
import com.brivora.www.enty.MyFavorite;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.utils.AppNameUtis;
import com.brivora.www.utils.L;
import com.brivora.www.utils.SPUtils;
import com.brivora.www.utils.Sign;
import com.brivora.www.utils.Token;

import java.util.HashMap;
import java.util.List;

public class MyFavoriteAdapter extends BaseAdapter implements NetAccess.NetAccessListener{

	/**
	 * The caller's list object itself, not a copy, so a successful delete in onAccessComplete also
	 * removes the item from the caller's list.
	 */
	List<MyFavorite> list;
	Activity activity;
	ViewHolder holder;
	/**
	 * Reassigned on every getView call; deleteMyLike and addfoot use whichever instance was
	 * created last, which always exists by the time a delete icon can be tapped.
	 */
	MQuery mq;
	private PopupWindow popWindow;
	private ImageView close;
	private Button cancel;
	private Button ok;
	private TextView pop_title;
	private TextView pop_phone;
	/**
	 * Index of the row whose delete icon was tapped last; onAccessComplete removes exactly this
	 * index on success.
	 */
	int last_positon;
	public MyFavoriteAdapter(List<MyFavorite> list,Activity activity){
		this.list = list;
		this.activity = activity;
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
		// A fresh holder is filled only for a newly inflated row; for a recycled row it is
		// replaced by the holder stored in the view's tag.
		holder=new ViewHolder();
		mq=new MQuery(activity);
		if(convertView==null){
			convertView=LayoutInflater.from(activity).inflate(R.layout.item_favorite, parent, false);	
			holder.img=(ImageView) convertView.findViewById(R.id.img);
			holder.title=(TextView) convertView.findViewById(R.id.title);
			holder.price=(TextView) convertView.findViewById(R.id.price);
			holder.old_price=(TextView) convertView.findViewById(R.id.old_price);
			holder.delete=(ImageView) convertView.findViewById(R.id.delete);
			holder.ling_price=(TextView) convertView.findViewById(R.id.ling_price);
			holder.ling=(LinearLayout) convertView.findViewById(R.id.ling);
			holder.fan=(TextView) convertView.findViewById(R.id.fan);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		Glide.with(activity).
		load(list.get(position).getGoods_img())
		.dontAnimate()
		.into(holder.img);
		mq.id(holder.title).text(list.get(position).getGoods_title());
		mq.id(holder.price).text("¥"+list.get(position).getGoods_price());
		mq.id(holder.old_price).text(list.get(position).getGoods_cost_price()+AppNameUtis.getFanliName(activity));
		// Set on every bind, so a recycled row always shows the cost price struck through.
		holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.fan.setText(list.get(position).getReturn_title());
		
		holder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saved before the popup opens, because the delete response carries no position
				// and the callback needs it to know which item to remove.
				last_positon=position;
				showPop(list.get(position).getGoodsid());
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These four keys are overwritten on every row tap, so they always hold the most
				// recently opened item.
				SPUtils.setPrefString(activity, "fnuo_id", list.get(position).getFnuo_id());
				SPUtils.setPrefString(activity, "goods_title", list.get(position).getGoods_title());
				SPUtils.setPrefString(activity, "goods_img", list.get(position).getGoods_img());
				SPUtils.setPrefString(activity, "fnuo_url", list.get(position).getFnuo_url());
				RequestUtils requestUtils = new RequestUtils(activity);
				// The cost price goes to setPrice, the current goods price to setQuanHouPrice and
				// fcommission to setReturn_price; showDetail is called only after all setters.
				requestUtils.setId(list.get(position).getId())
						.setUrl(list.get(position).getFnuo_url())
						.setFnuoId(list.get(position).getFnuo_id())
						.setYhqPrice(list.get(position).getYhq_price())
						.setShopId(list.get(position).getShop_id())
						.setPrice(list.get(position).getGoods_cost_price())
						.setQuanHouPrice(list.get(position).getGoods_price())
						.setReturn_price(list.get(position).getFcommission())
						.setPopType("1")
				.showDetail();

			}
		});
		
		
		return convertView;
	}
	//添加足迹
		private void addfoot(String goodsid){
			// The sign is built from each parameter name joined to its value, for example goodsid
			// "42" gives "goodsid42". The "addfoot" flag routes the response to its own branch in
			// onAccessComplete.
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("token", Token.getToken(activity));
			map.put("goodsid", goodsid);
			map.put("sign", Sign.getSign("token"+Token.getToken(activity),"goodsid"+goodsid));
			mq.request().setParams(map).setFlag("addfoot")
			.byPost("https://www.shop.example/?act=api&ctrl=addfootmark",MyFavoriteAdapter.this);
		}
	
	 /**
	  * Same token, goodsid and sign parameters as addfoot, but the "delete" flag routes the
	  * response to the branch that edits the list, and showDialog(false) is passed.
	  */
	 protected void deleteMyLike(String id) {
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("token", Token.getToken(activity));
			map.put("goodsid", id);
			map.put("sign", Sign.getSign("token"+Token.getToken(activity),"goodsid"+id));
			mq.request().setParams(map).setFlag("delete").showDialog(false)
			.byPost("https://www.shop.example/?act=api&ctrl=deletemylike",MyFavoriteAdapter.this);
		
	}
	@Override
	public void onAccessComplete(boolean success, String result,
			VolleyError error, String flag) {
		try {
			// The result is parsed before any flag is checked, so an exception from parsing or
			// from reading msg lands in the catch below, leaving the list unchanged and showing no
			// toast.
			JSONObject json=JSONObject.parseObject(result);
			if(flag.equals("delete")){
				// On success the saved index is removed and the view refreshed; on failure the
				// server's msg is shown and the list stays as it was.
				if(NetResult.isSuccess(activity, success, result, error)){
					list.remove(last_positon);
					MyFavoriteAdapter.this.notifyDataSetChanged();
					
				}else{
				Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
			if(flag.equals("send")){
				if(NetResult.isSuccess(activity, success, result, error)){
					L.i(json.getString("msg"));
				}
			}
			if(flag.equals("addfoot")){
				// For these flags only the msg field is passed to L.i; nothing on screen changes.
				if(NetResult.isSuccess(activity, success, result, error)){
					L.i(json.getString("msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void showPop(final String  id) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.pop_delete_like, null);
		// Full width, content height, and focusable, so the popup receives the back key and
		// outside touches.
		popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popWindow.setFocusable(true);
		
		close = (ImageView) view.findViewById(R.id.close);
		cancel = (Button) view.findViewById(R.id.cancel);
		ok = (Button) view.findViewById(R.id.ok);
		pop_title = (TextView) view.findViewById(R.id.pop_title);
		pop_phone=(TextView) view.findViewById(R.id.pop_phone);
		
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();

			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();

			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing first runs the dismiss listener, which undims the window; the delete
				// request then uses the goods id captured when showPop was called.
				popWindow.dismiss();
				deleteMyLike(id);
			}
		});
		
		pop_title.getPaint().setFakeBoldText(true);
      pop_phone.getPaint().setFakeBoldText(true);
      
		// 设置背景颜色变暗
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Dims the activity behind the popup. Every way of closing it (close, cancel, ok, outside
		// touch, back) goes through dismiss, so the listener below always resets alpha to 1.
		lp.alpha = 0.7f;
		activity.getWindow().setAttributes(lp);
		popWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
			}
		});

		// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置好参数之后再show
		popWindow.showAtLocation((View) activity.findViewById(R.id.pop_main),
				Gravity.CENTER, 0, 0);

	}
	/**
	 * Child views of one row, stored in the row's tag so recycled rows skip the findViewById
	 * lookups.
	 */
	class ViewHolder{
		ImageView img;
		TextView title;
		TextView price;
		TextView old_price;
		ImageView delete;
		TextView ling_price;
		LinearLayout ling;
		TextView fan;
	}
}
