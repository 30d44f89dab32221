/*
 * Binds one page of a paged home grid: each instance shows up to pageSize entries of the shared
 * list, starting at index curIndex * pageSize. getView loads each entry's image and name into a
 * recycled cell. It also attaches a click listener that reads the entry's UI identifier. Depending
 * on that value, the listener either switches MainActivity's fragments and checks a tab, or starts
 * an activity with extras taken from the entry.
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

import com.bumptech.glide.Glide;
import com.brivora.www.MainActivity;
import com.brivora.www.R;
import com.brivora.www.enty.HomeGrid;
import com.brivora.www.network.MQuery;
import com.brivora.www.ui.HighReturnNewActivity;
import com.brivora.www.ui.JDActivity;
import com.brivora.www.ui.MallReturnActivity;
import com.brivora.www.ui.ShakeActivity;
import com.brivora.www.ui.WebActivity;
import com.brivora.www.ui.limit.LimitTimeActivity;
import com.brivora.www.ui.newbrand.BrandNewActivity;

import java.util.List;

/**
 * description：应用类adpter
 */
public class HomeGridAdapter extends BaseAdapter {
    
    /**
     * Full list shared by every page; this adapter only reads it and maps its own positions onto a
     * slice of it.
     */
    List<HomeGrid> list;
    FragmentActivity activity;
    
    /**
     * Zero-based page number that selects which slice of the list this adapter shows.
     */
    private int curIndex;
    
    private int pageSize;
    
    ViewHolder holder;
    
    MQuery mq;
    
    public HomeGridAdapter(List<HomeGrid> list, FragmentActivity activity, int curIndex, int pageSize) {
        this.list = list;
        this.activity = activity;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }
    
    @Override
    public int getCount() {
        // Full pages report pageSize and the last page reports the remainder. Example with 10
        // entries and pageSize 8: page 0 gives 10 > 8, so 8; page 1 gives 10 > 16 false, so 10 - 8
        // = 2.
        if (list.size() > (curIndex + 1) * pageSize) {
            return pageSize;
        } else {
            return list.size() - curIndex * pageSize;
        }
    }
    
    @Override
    public Object getItem(int position) {
        // Converts the page-local position to an index in the full list, the same way getItemId
        // and getView do.
        return list.get(curIndex * pageSize + position);
    }
    
    @Override
    public long getItemId(int position) {
        return curIndex * pageSize + position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new MQuery is made on every bind. The click listener below reads this field when
        // clicked, so it uses whichever MQuery the latest getView call created.
        mq = new MQuery(activity);
        // Inflate and look up child views only for a new cell; a recycled cell brings its holder
        // back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_home_grid, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.text = (TextView) convertView.findViewById(R.id.home_grid_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Absolute list index, e.g. page 1 with pageSize 8 and position 3 gives 11. It is final so
        // the listener opens the entry bound here.
        final int pos = position + curIndex * pageSize;
        Glide.with(activity).load(list.get(pos).getImg()).dontAnimate().into(holder.img);
        mq.id(holder.text).text(list.get(pos).getName());
        // The listener is replaced on every bind, so a recycled cell never keeps the previous
        // entry's target.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the UI identifier decides which screen the entry opens
                String UIIdentifier = list.get(pos).getUIIdentifier();
                // A null identifier, or a value matching none of the branches, makes the click do
                // nothing.
                if (UIIdentifier != null) {
                    if (UIIdentifier.equals("1")) {
                        // The fragment at index 3 is added to the container only once; adding an
                        // already added fragment again makes the fragment manager throw.
                        if (!MainActivity.fragments[3].isAdded()) {
                            activity.getSupportFragmentManager().beginTransaction()
                                    .add(R.id.layout_fragm, MainActivity.fragments[3], "3").commitAllowingStateLoss();
                        }
                        // Shows fragment 3 over fragment 0 and puts the change on the back stack,
                        // so Back returns to the home fragment.
                        activity.getSupportFragmentManager().beginTransaction().show(MainActivity.fragments[3])
                                .hide(MainActivity.fragments[0]).addToBackStack("HomeFragment").commit();
                        // Checks the tab_search tab so the bottom tabs match the fragment now
                        // shown.
                        mq.id(R.id.tab_search).checked(true);
                    } else if (UIIdentifier.equals("2")) {
                        //品牌特卖
                        activity.startActivity(new Intent(activity, BrandNewActivity.class));
                    } else if (UIIdentifier.equals("3")) {
                        //高返好券
                        Intent intent = new Intent(activity, HighReturnNewActivity.class);
                        // All HighReturnNewActivity entries pass the entry name as title and "0"
                        // as item; only the type pair differs: "3" gives 1/2, "6" gives 3/1, "7"
                        // gives 9/7, "27" gives 3/27, "28" gives 3/28.
                        intent.putExtra("title", list.get(pos).getName());
                        intent.putExtra("type_one", "1");
                        intent.putExtra("type_two", "2");
                        intent.putExtra("item", "0");
                        activity.startActivity(intent);
                    } else if (UIIdentifier.equals("4")) {
                        //天猫超市
                        Intent intent = new Intent(activity, MallReturnActivity.class);
                        intent.putExtra("title", list.get(pos).getName());
                        activity.startActivity(intent);
                    } else if (UIIdentifier.equals("5")) {
                        //摇奖品
                        Intent intent = new Intent(activity, ShakeActivity.class);
                        activity.startActivity(intent);
                    } else if (UIIdentifier.equals("6")) {
                        Intent intent = new Intent(activity, HighReturnNewActivity.class);
                        intent.putExtra("title", list.get(pos).getName());
                        intent.putExtra("type_one", "3");
                        intent.putExtra("type_two", "1");
                        intent.putExtra("item", "0");
                        activity.startActivity(intent);
                    } else if (UIIdentifier.equals("0")) {
                        // Identifier "0" opens the entry's own URL in WebActivity instead of a
                        // fixed screen.
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("url", list.get(pos).getUrl());
                        activity.startActivity(intent);
                    } else if (UIIdentifier.equals("7")) {
                        Intent intent = new Intent(activity, HighReturnNewActivity.class);
                        intent.putExtra("title", list.get(pos).getName());
                        intent.putExtra("type_one", "9");
                        intent.putExtra("type_two", "7");
                        intent.putExtra("item", "0");
                        activity.startActivity(intent);
                    } else if (UIIdentifier.equals("16")) {
                        // Identifier "16" opens LimitTimeActivity with no extras.
                        Intent intent = new Intent(activity, LimitTimeActivity.class);
                        activity.startActivity(intent);
                    
                    }
                    else if (UIIdentifier.equals("27")) {
                        Intent intent = new Intent(activity, HighReturnNewActivity.class);
                        intent.putExtra("title",list.get(pos).getName());
                        intent.putExtra("type_one","3");
                        intent.putExtra("type_two","27");
                        intent.putExtra("item","0");
                        activity.startActivity(intent);

                    }
                    else if (UIIdentifier.equals("28")) {
                        Intent intent = new Intent(activity, HighReturnNewActivity.class);
                        intent.putExtra("title",list.get(pos).getName());
                        intent.putExtra("type_one","3");
                        intent.putExtra("type_two","28");
                        intent.putExtra("item","0");
                        activity.startActivity(intent);

                    }
                    else if (UIIdentifier.equals("29")){
                       //京东自营
                        Intent intent = new Intent(activity, JDActivity.class);
                        // JDActivity gets the same extra keys as the HighReturnNewActivity
                        // entries, with type pair 3/29.
                        intent.putExtra("title",list.get(pos).getName());
                        intent.putExtra("type_one","3");
                        intent.putExtra("type_two","29");
                        intent.putExtra("item","0");
                        activity.startActivity(intent);

                    }
                }
            }
        });
        return convertView;
        
    }
    
    /**
     * Caches the cell's image and title views so recycled cells skip findViewById.
     */
    class ViewHolder {
        ImageView img;
        TextView text;
    }
}
