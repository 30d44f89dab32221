/*
 * Backs the grid of entries on the "me" page, showing each entry's image and name. A tap
 * dispatches on the entry's type string, "0" to "17", either launching an activity, opening
 * WebActivity with an address, or switching fragments. Some branches choose their target from the
 * preference values vip_extend_onoff, is_agent and dl_checks. Type "10" does not launch an
 * activity: it works on MainActivity's static fragments array and tab_search. A null type, or any
 * value outside that set, does nothing.
 */
package com.brivora.www.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivora.www.MainActivity;
import com.brivora.www.R;
import com.brivora.www.distrube.DistributionActivity;
import com.brivora.www.enty.MyGrid;
import com.brivora.www.fragment.MeFragment;
import com.brivora.www.network.MQuery;
import com.brivora.www.ui.BillActivity;
import com.brivora.www.ui.HisBabyActivity;
import com.brivora.www.ui.MyFavoriteActivity;
import com.brivora.www.ui.ServiceActivity;
import com.brivora.www.ui.ShakeHisActivity;
import com.brivora.www.ui.WebActivity;
import com.brivora.www.ui.agent.AgentActivity;
import com.brivora.www.ui.agent.ApplicationAgentActivity;
import com.brivora.www.ui.agent.ApplicationFailActivity;
import com.brivora.www.ui.agent.ApplicationWaitActivity;
import com.brivora.www.ui.newinvite.InviteActivity;
import com.brivora.www.ui.vip.MyVipActivity;
import com.brivora.www.ui.vip.VipActivity;
import com.brivora.www.utils.SPUtils;
import com.brivora.www.utils.Token;

import java.util.List;

public class MyGridAdapter extends BaseAdapter{

	List<MyGrid> list;

	FragmentActivity activity;
	ViewHolder holder;
	MQuery mq;
	public MyGridAdapter(List<MyGrid> list,FragmentActivity activity){
		this.list=list;
		this.activity=activity;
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
		// Both are recreated on every call; a recycled row gets its holder back from the tag.
		mq=new MQuery(activity);
		holder=new ViewHolder();
		if(convertView==null){
			convertView=LayoutInflater.from(activity).inflate(R.layout.item_me, parent, false);	
			holder.img=(ImageView) convertView.findViewById(R.id.img);
			holder.title=(TextView) convertView.findViewById(R.id.me_title);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		mq.id(holder.img).image(list.get(position).getImg());
		mq.id(holder.title).text(list.get(position).getName());
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The type is read when the tap happens, so the tap acts on whatever item sits at
				// this position in the list at that moment.
				String type=list.get(position).getType();
				// The checks are separate if blocks, but the values differ, so at most one branch
				// runs.
				if(type != null){
					if(type.equals("0")){
						Intent intent=new Intent(activity,WebActivity.class);
						intent.putExtra("url", list.get(position).getUrl());
						
							activity.startActivity(intent);
						
					}
					if(type.equals("1")){
						activity.startActivity(new Intent(activity,BillActivity.class));
					}
					if(type.equals("2")){
						Intent intent=new Intent(activity,WebActivity.class);
						//设置签到页面,可根据自己的需要修改
						if(list.get(position).getUrl().equals("")){
						intent.putExtra("url", MeFragment.qdurl);
						}else{
							intent.putExtra("url", list.get(position).getUrl());
						}
						activity.startActivity(intent);
					}
					if(type.equals("3")){
						Intent intent=new Intent(activity,WebActivity.class);
						// Types "3" and "4" ignore the item's url and always open fixed addresses.
						intent.putExtra("url", "https://h5.m.taobao.com/mlapp/cart.html?pds=cart%23h%23taojia");
						activity.startActivity(intent);
					}
					if(type.equals("4")){
						Intent intent=new Intent(activity,WebActivity.class);
						intent.putExtra("url", "https://p.m.jd.com/cart/cart.action?sid=YOUR_JD_SID");
						activity.startActivity(intent);
					}
					if(type.equals("5")){
						activity.startActivity(new Intent(activity,MyFavoriteActivity.class));
					}
					if(type.equals("6")){
						// Only the value "0" opens DistributionActivity; any other value,
						// including a missing key, which reads as "", opens VipActivity. Type "8"
						// switches the same way between InviteActivity and VipActivity.
						if(SPUtils.getPrefString(activity, "vip_extend_onoff", "").equals("0")){
							activity.startActivity(new Intent(activity,DistributionActivity.class));
						}else{
							Intent intent=new Intent(activity,VipActivity.class);
							activity.startActivity(intent);
						}
					}
					if(type.equals("7")){
						Intent intent=new Intent(activity,WebActivity.class);
						// Only this branch passes the hbao extra, with the value "1".
						intent.putExtra("hbao",  "1");
						if(list.get(position).getUrl().equals("")){
							intent.putExtra("url",MeFragment.qhburl);
						}else{
							intent.putExtra("url", list.get(position).getUrl());
						}
						activity.startActivity(intent);
					}
					if(type.equals("8")){
						if(SPUtils.getPrefString(activity, "vip_extend_onoff", "").equals("0")){
							Intent intent=new Intent(activity,InviteActivity.class);
							activity.startActivity(intent);
						}else{
							Intent intent=new Intent(activity,VipActivity.class);
							activity.startActivity(intent);
						}
					}
					if(type.equals("9")){
						activity.startActivity(new Intent(activity,HisBabyActivity.class));
					}
					if(type.equals("10")){
						// fragments[3] is added to layout_fragm under the tag "3" only once. The
						// show/hide transaction is committed after it, so it runs after the add.
						// It is pushed on the back stack as "MeFragment", and tab_search is
						// checked so the bottom tab matches the shown fragment.
						if (!MainActivity.fragments[3].isAdded()) {
							activity.getSupportFragmentManager().beginTransaction().add(R.id.layout_fragm, MainActivity.fragments[3], "3")
									.commitAllowingStateLoss();
						}
						activity.getSupportFragmentManager().beginTransaction()
								.show(MainActivity.fragments[3]).hide(MainActivity.fragments[4])
								.addToBackStack("MeFragment")
								.commit();
							MainActivity.tab_search.setChecked(true);
					}
					if(type.equals("11")){
						activity.startActivity(new Intent(activity,ServiceActivity.class));
					}
					if(type.equals("12")){
						Intent intent=new Intent(activity,WebActivity.class);
						if(list.get(position).getUrl().equals("")){
						intent.putExtra("url", MeFragment.gywm);
						}else{
							intent.putExtra("url", list.get(position).getUrl());
						}
						activity.startActivity(intent);
					}
					if(type.equals("13")){
						Intent intent=new Intent(activity,WebActivity.class);
						// Types "13" and "17" append the current token from Token.getToken as a
						// query parameter, so the web page receives the logged-in token.
						intent.putExtra("url", "https://www.shop.example/?mod=wap&act=memgrade&ctrl=grade&token="+Token.getToken(activity));
						activity.startActivity(intent);
					}
					if(type.equals("14")){
						// is_agent "1" takes priority. Otherwise dl_checks picks the screen: "0"
						// for waiting, "1" for the agent page, "2" for failure, "3" for the
						// application form. Any other value opens nothing. For example, is_agent
						// "0" with dl_checks "2" opens ApplicationFailActivity.
						if(SPUtils.getPrefString(activity, "is_agent", "").equals("1")){
							Intent intent=new Intent(activity,AgentActivity.class);
							activity.startActivity(intent);
						}else if(SPUtils.getPrefString(activity, "dl_checks", "").equals("0")){
							Intent intent=new Intent(activity,ApplicationWaitActivity.class);
							activity.startActivity(intent);
						}else if(SPUtils.getPrefString(activity, "dl_checks", "").equals("1")){
							Intent intent=new Intent(activity,AgentActivity.class);
							activity.startActivity(intent);
						}else if(SPUtils.getPrefString(activity, "dl_checks", "").equals("2")){
							Intent intent=new Intent(activity,ApplicationFailActivity.class);
							activity.startActivity(intent);
						}else if(SPUtils.getPrefString(activity, "dl_checks", "").equals("3")){
							Intent intent=new Intent(activity,ApplicationAgentActivity.class);
							activity.startActivity(intent);
						}
					}
					if(type.equals("15")){
						// is_agent "1" opens MyVipActivity; any other value opens VipActivity.
						if(SPUtils.getPrefString(activity, "is_agent", "").equals("1")){
							Intent intent=new Intent(activity,MyVipActivity.class);
							activity.startActivity(intent);
						}else{
							Intent intent=new Intent(activity,VipActivity.class);
							activity.startActivity(intent);
						}
					}
					if(type.equals("16")){
						activity.startActivity(new Intent(activity,ShakeHisActivity.class));
					}
					if(type.equals("17")){
						Intent intent=new Intent(activity,WebActivity.class);
						intent.putExtra("url","https://www.shop.example/?mod=wap&act=paybalance&ctrl=integral&token="+Token.getToken(activity));
						activity.startActivity(intent);	
					}
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Cached child views of one grid cell, kept in the cell's tag.
	 */
	class ViewHolder{
		ImageView img;
		TextView title;
	}

}
