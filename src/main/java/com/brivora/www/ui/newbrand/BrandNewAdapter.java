/*
 * Fills a RecyclerView with brand rows plus an optional trailing footer row. Each brand row shows
 * a banner, name, info, up to two coupon badges, a rebate percentage and a "new today" badge. It
 * switches between a rebate block and a coupon block by the is_yhq flag, and gets a nested
 * horizontal list of the brand's goods through BrandNewListAdapter. Tapping a row opens
 * BrandNewDetailActivity for that brand. The footer is one extra position at the end while
 * mShowFooter is true; getItemCount and getItemViewType both rely on that flag, and the owner
 * toggles it through isShowFooter(boolean).
 */
package com.brivora.www.ui.newbrand;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivora.www.R;
import com.brivora.www.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class BrandNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    private Activity activity;
    private List<BrandNew> list;
    private boolean mShowFooter = true;
    /**
     * Holds the coupon list of whichever row was bound last; each bind overwrites it.
     */
    List<BrandNew.ShopYhq> ls =new ArrayList<>();
    /**
     * Replaced on every bind, so it only refers to the nested adapter of the last bound row.
     */
    BrandNewListAdapter adapter;

    public BrandNewAdapter(Activity activity, List<BrandNew> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(activity).inflate(R.layout.item_brand_new, parent, false);
            holder = new MyHolder(v);
        }else {
                // The footer is inflated with no parent, so XML root layout params are dropped;
                // the next line gives it full width explicitly.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test,null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Footer holders fall through with nothing to bind.
        if (holder instanceof MyHolder) {
            Glide.with(activity).load(list.get(position).getBanner()).dontAnimate().into(((MyHolder) holder).imageView);
            ((MyHolder) holder).title1.setText(list.get(position).getName());
            ((MyHolder) holder).title_details.setText(list.get(position).getInfo());
            // Both coupon frames are hidden first, so a recycled row never keeps badges from an
            // earlier brand.
            ls = list.get(position).getShop_yhq();
            ((MyHolder) holder).fr_quan1.setVisibility(View.GONE);
            ((MyHolder) holder).fr_quan2.setVisibility(View.GONE);
              // With no coupons both frames stay hidden, with one only the first shows, and with
              // two or more both show. For example, with three coupons i=0 shows the first, i=1
              // shows both, and i=2 matches neither branch, so it is ignored.
              for(int i=0;i<ls.size();i++){
                  if(i==0){
                      ((MyHolder) holder).fr_quan1.setVisibility(View.VISIBLE);
                      ((MyHolder) holder).fr_quan2.setVisibility(View.GONE);
                      ((MyHolder) holder).quan_price1.setText(ls.get(0).getYhq_span());
                  }else if(i==1){
                      ((MyHolder) holder).fr_quan1.setVisibility(View.VISIBLE);
                      ((MyHolder) holder).fr_quan2.setVisibility(View.VISIBLE);
                      ((MyHolder) holder).quan_price1.setText(ls.get(0).getYhq_span());
                      ((MyHolder) holder).quan_price2.setText(ls.get(1).getYhq_span());
                  }
              }
            ((MyHolder) holder).fan_price.setText("最高返"+list.get(position).getReturnbili()+"%");

            // "0" hides the new-today badge; any other value shows it.
            if(list.get(position).getDay_new().equals("0")){
                ((MyHolder) holder).brand_today_new.setVisibility(View.GONE);
            }else {
                ((MyHolder) holder).brand_today_new.setVisibility(View.VISIBLE);
            }
            // "0" selects the rebate layout; any other value selects the coupon layout.
            if(list.get(position).getIs_yhq().equals("0")){//品牌特卖
                ((MyHolder) holder).ll_hight_fan.setVisibility(View.VISIBLE);
                ((MyHolder) holder).ll_quan.setVisibility(View.GONE);
            }else {//品牌券
                ((MyHolder) holder).ll_hight_fan.setVisibility(View.GONE);
                ((MyHolder) holder).ll_quan.setVisibility(View.VISIBLE);
            }
            // A new nested adapter is built on every bind, so scrolling rebinds the goods strip
            // with that row's own goods.
            adapter =new BrandNewListAdapter(activity,list.get(position).getShop_goods());
            ((MyHolder) holder).fatherrecycler.setAdapter(adapter);
            ((MyHolder) holder).fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras are read by BrandNewDetailActivity.initData; "type" becomes the
                    // dp_type parameter of its first request.
                    Intent intent = new Intent(activity, BrandNewDetailActivity.class);
                    intent.putExtra("dp_id", list.get(position).getDp_id());
                    intent.putExtra("type", "1");
                    activity.startActivity(intent);
                }
            });

        }

    }





    @Override
    public int getItemCount() {
        // The footer adds one slot: 10 brands with the footer shown gives 11, and a null list with
        // the footer gives 1.
        int begin = mShowFooter?1:0;
        if (list != null) {
            begin+=list.size();
        }
        return begin;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        FrameLayout fl;
        ImageView imageView;
        ImageView brand_today_new;
        TextView title1, title_details,quan_price1,quan_price2,fan_price;
        LinearLayout ll_quan,ll_hight_fan;
        RecyclerView fatherrecycler;
        FrameLayout fr_quan1,fr_quan2;


        /**
         * Views are looked up once per holder, and the nested list is configured here so binds
         * only need to swap its adapter.
         */
        public MyHolder(View itemView) {
            super(itemView);
            fl = (FrameLayout) itemView.findViewById(R.id.fl);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            brand_today_new = (ImageView) itemView.findViewById(R.id.brand_today_new);
            title1 = (TextView) itemView.findViewById(R.id.title1);
            title_details = (TextView) itemView.findViewById(R.id.title_details);
            quan_price1 = (TextView) itemView.findViewById(R.id.quan_price1);
            quan_price2 = (TextView) itemView.findViewById(R.id.quan_price2);
            fan_price = (TextView) itemView.findViewById(R.id.fan_price);
            ll_quan = (LinearLayout) itemView.findViewById(R.id.ll_quan);
            ll_hight_fan = (LinearLayout) itemView.findViewById(R.id.ll_hight_fan);
            fatherrecycler = (RecyclerView) itemView.findViewById(R.id.fatherrecycler);
            LinearLayoutManager linearLayoutManager =new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            fatherrecycler.setLayoutManager(linearLayoutManager);
            // The existing params object is edited, giving the goods strip full width and a fixed
            // height of 160 dp converted to pixels.
            ViewGroup.LayoutParams layoutParams = fatherrecycler.getLayoutParams();
            layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height= DensityUtil.dip2px(activity,160);
            fr_quan1 = (FrameLayout) itemView.findViewById(R.id.fr_quan1);
            fr_quan2 = (FrameLayout) itemView.findViewById(R.id.fr_quan2);

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer: with 10 brands and the footer shown, position
        // 10 returns TYPE_FOOTER.
        if (mShowFooter && position+1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Only flips the flag; the owner must set it before attaching or notify the adapter afterwards
     * for the count to change on screen.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }
    public boolean isShowFooter(){
        return this.mShowFooter;
    }

}
