/*
 * Lets the user narrow a goods search and hands the choices back to the calling screen. initData
 * reads the "type" and "lastPositon" extras. initView then posts "type" to fetch categories, and
 * the response fills a grid whose checked cell is tracked in the adapter's isCheckMap. Tapping the
 * confirm button packs keyword, price bounds, sort code, category id and grid position into the
 * result intent with code 2 and closes the screen.
 */
package com.brivora.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.adapter.ScreenGoodsClassifyAdapter;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.enty.HighReturnGrid;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;

import java.util.HashMap;
import java.util.List;

/*
 * 筛选宝贝：按分类、关键字、价格和排序方式筛选，结果通过 setResult 返回
 */
public class ScreenGoodsActivity extends BaseActivity  implements View.OnClickListener,NetAccess.NetAccessListener{
	private MQuery mq;
	/**
	 * Stays "0" until a category cell is tapped, even though the preselected cell is already
	 * highlighted.
	 */
	private String cid="0";
	private List<HighReturnGrid> list;
	/**
	 * Static, so its value is shared across instances and survives between launches of this
	 * screen.
	 */
	public static int lastPositon=0;
	private ScreenGoodsClassifyAdapter adapter;
	private int screen_position=0;
	private String type;
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_screen_goods);
	}

	@Override
	public void initData() {
		mq=new MQuery(this);
		mq.id(R.id.title).text("筛选宝贝");
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.selected_again).clicked(this);
		mq.id(R.id.screened).clicked(this);
		mq.id(R.id.sreen_new_btn).checked(true);
		type=getIntent().getStringExtra("type");
	   lastPositon=getIntent().getIntExtra("lastPositon", 1);
	// Both fields take the same extra; when it is missing they default to 1, so cell 1 is
	// preselected and reported as the position.
	screen_position=lastPositon=getIntent().getIntExtra("lastPositon", 1);
	}

	@Override
	public void initView() {
		getData();
	}
	private void getData(){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("type", type);
		// The flag "title" routes the response to the only branch handled in onAccessComplete.
		mq.request().setParams3(map).setFlag("title").byPost("http://www.shop.example/?act=api&ctrl=getCates", this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();	
			break;
		case R.id.selected_again:
			mq.id(R.id.keyword_edit).text("");
			mq.id(R.id.low_price).text("");
			mq.id(R.id.high_price).text("");
			// Reset only clears the text fields and restores the new-sort button; the chosen
			// category and its highlight stay as they are.
			mq.id(R.id.sreen_new_btn).checked(true);
			break;

		case R.id.screened:
			int sort;
			// Sort code is 4 when the new button is checked, otherwise 5, and it is sent as a
			// string.
			if (mq.id(R.id.sreen_new_btn).isChecked()) {
				sort=4;
			}else {
				sort=5;
			}
			Intent intent=new Intent();
			intent.putExtra("keyword",mq.id(R.id.keyword_edit).getText().toString());
			intent.putExtra("low_price", mq.id(R.id.low_price).getText().toString());
			intent.putExtra("high_price", mq.id(R.id.high_price).getText().toString());
			intent.putExtra("sort", ""+sort);
			intent.putExtra("cid", cid);
			intent.putExtra("position", ""+screen_position);
			setResult(2, intent);
			finish();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		if(flag.equals("title")){
			if(NetResult.isSuccess(this, success, object, error)){
				// The "data" array is mapped to HighReturnGrid items that back both the grid and
				// the cid lookup on tap.
				JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
				list = JSON.parseArray(jsarr.toJSONString(),
						HighReturnGrid.class);
				adapter = new ScreenGoodsClassifyAdapter(this, list);
				adapter.isCheckMap.put(lastPositon, true);
				mq.id(R.id.gridview).adapter(adapter).itemClicked(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, final int position, long l) {
						adapter.isCheckMap.put(position, true);
						cid=list.get(position).getId();
						screen_position=position;
						// Clears keys 0 to size-1 except the tapped one. With {1:true} and a tap
						// on 3, the map becomes {1:true,3:true} with size 2, so 0 and 1 are set
						// false and only 3 stays checked.
						for(int i=0;i<adapter.isCheckMap.size();i++){
							if(i!=position){
								adapter.isCheckMap.put(i, false);
							}
						}
						adapter.notifyDataSetChanged();
					}
				});
			}
		}
	}
}
