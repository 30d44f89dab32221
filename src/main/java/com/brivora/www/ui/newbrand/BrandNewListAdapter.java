/*
 * Binds a list of BrandNew.ShopGoods to item cards in a RecyclerView, each card a third of the
 * screen wide. onCreateViewHolder inflates one layout, and MyHolder looks up its views and fixes
 * the card width once per inflated view. onBindViewHolder then fills the image, title and prices
 * by position, picks one of two price rows from the yhq flag, and wires a click that opens
 * BrandNewDetailActivity with the item's dp_id.
 */
package com.brivora.www.ui.newbrand;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivora.www.R;
import com.brivora.www.utils.ScreenUtil;

import java.util.List;

public class BrandNewListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate items, load images with Glide, read the screen width and start the detail
     * screen.
     */
    private Activity activity;
    /**
     * Stored by reference; every position indexes straight into it, so its current size decides
     * how many cards exist.
     */
    private List<BrandNew.ShopGoods> list;

    public  BrandNewListAdapter(Activity context, List<BrandNew.ShopGoods> list){
        this.activity = context;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the view itself while the parent's layout
        // params still apply.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_brand_new_list, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // dontAnimate turns off Glide's transition, so a recycled card switches straight to
            // the new image.
            Glide.with(activity).load(list.get(position).getGoods_img())
                    .dontAnimate()
                    .into(((MyHolder) holder).img);
            ((MyHolder) holder).store_title.setText(list.get(position).getGoods_title());

            ((MyHolder) holder).quan_price.setText("￥" + list.get(position).getQh_money());
            ((MyHolder) holder).fan_price.setText("到手价￥" + list.get(position).getGoods_price());

            // A yhq of "0" shows ll_fan and hides ll_quan, and any other value does the reverse.
            // Both rows are set in each branch because a recycled holder keeps the visibility of
            // the item it showed before.
            if (list.get(position).getYhq().equals("0")){
                ((MyHolder) holder).ll_quan.setVisibility(View.GONE);
                ((MyHolder) holder).ll_fan.setVisibility(View.VISIBLE);
            }else{
                ((MyHolder) holder).ll_quan.setVisibility(View.VISIBLE);
                ((MyHolder) holder).ll_fan.setVisibility(View.GONE);
            }

            // Only the first card gets 20px of left padding. Every later card has none and is
            // spaced by the 20px right padding of the card before it.
            if (position ==0){
                ((MyHolder)holder).super_ly.setPadding(20,20,20,20);
            }else{
                ((MyHolder)holder).super_ly.setPadding(0,20,20,20);
            }

            ((MyHolder)holder).super_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is final, so the click uses the position captured at bind time;
                    // type is always sent as "1".
                    Intent intent = new Intent(activity,BrandNewDetailActivity.class);
                    intent.putExtra("dp_id",list.get(position).getDp_id());
                    intent.putExtra("type","1");
                    activity.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class MyHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView store_title;
        public TextView quan_price;
        public TextView fan_price;
        public LinearLayout ll_fan,ll_quan,super_ly;


        public MyHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.super_img);
            store_title = (TextView)view.findViewById(R.id.store_title);
            quan_price = (TextView)view.findViewById(R.id.quan_price);
            fan_price = (TextView)view.findViewById(R.id.fan_price);
            ll_fan = (LinearLayout)view.findViewById(R.id.ll_fan);
            ll_quan = (LinearLayout)view.findViewById(R.id.ll_quan);
            super_ly = (LinearLayout)view.findViewById(R.id.super_ly);

            // For example, a 1080px-wide screen gives 360px cards, and integer division turns
            // 1081px into 360px as well; the height wraps the content.
            int wh = ScreenUtil.getScreenWidth(activity)/3;
            ViewGroup.LayoutParams lp = super_ly.getLayoutParams();
            lp.width = wh;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            super_ly.setLayoutParams(lp);

        }
    }


}
