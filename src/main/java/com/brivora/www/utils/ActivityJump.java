/*
 * Turns navigation requests into screen launches. Each static method builds an explicit Intent for
 * one target activity, copies its string arguments into extras and starts it from the caller's
 * activity. getUIIdentifier maps a type code to a destination: most codes start an activity, but
 * code "1" instead swaps fragments inside the main screen and marks a tab. No state is kept
 * between calls; the only shared values read are MainActivity.fragments and
 * RequestUtils.return_price.
 */
package com.brivora.www.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.brivora.www.MainActivity;
import com.brivora.www.R;
import com.brivora.www.RequestUtils;
import com.brivora.www.network.MQuery;
import com.brivora.www.ui.GoosDetailActivity;
import com.brivora.www.ui.HighReturnNewActivity;
import com.brivora.www.ui.JDActivity;
import com.brivora.www.ui.LoginActivity;
import com.brivora.www.ui.MallReturnActivity;
import com.brivora.www.ui.ShakeActivity;
import com.brivora.www.ui.WebActivity;
import com.brivora.www.ui.WebTBActivity;
import com.brivora.www.ui.WebYHQActivity;
import com.brivora.www.ui.limit.LimitTimeActivity;
import com.brivora.www.ui.newbrand.BrandNewActivity;

public class ActivityJump {

    public static void toLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens goods detail keyed by gid plus fnuo_id. The sibling below reaches the same screen with
     * fnuo_url instead, so the receiver gets only one of the two keys.
     */
    public static void toGoodsDetail(Activity activity, String id, String fnuo_id) {
        Intent intent = new Intent(activity, GoosDetailActivity.class);
        intent.putExtra("gid", id);
        intent.putExtra("fnuo_id", fnuo_id);
        activity.startActivity(intent);
    }

    public static void toGoodsFnuoUrlDetail(Activity activity, String id, String fnuo_url) {
        Intent intent = new Intent(activity, GoosDetailActivity.class);
        intent.putExtra("gid", id);
        intent.putExtra("fnuo_url", fnuo_url);
        activity.startActivity(intent);
    }


    /**
     * Passes all seven strings through unchanged to the coupon web screen, each under an extra key
     * equal to its parameter name.
     */
    public static void toGoodsFnuoUrlYhqDetail(Activity activity, String url, String shop_id, String price,
                                               String lq_price, String qh_price, String fnuo_url, String pop_type) {
        Intent intent = new Intent(activity, WebYHQActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("shop_id", shop_id);
        intent.putExtra("price", price);
        intent.putExtra("lq_price", lq_price);
        intent.putExtra("qh_price", qh_price);
        intent.putExtra("fnuo_url", fnuo_url);
        intent.putExtra("pop_type", pop_type);
        activity.startActivity(intent);
    }

    public static void toAliBaichuan(Activity activity, String Url) {
        Intent intent = new Intent(activity, WebTBActivity.class);
        intent.putExtra("url", Url);
        // return_price is a static value read at call time and attached only when set, so
        // otherwise the web screen sees no such extra.
        if (RequestUtils.return_price != null) {
            intent.putExtra("return_price", RequestUtils.return_price);
        }
        activity.startActivity(intent);
    }


    // Opens the screen that matches the given type code; unknown codes do nothing
    public static void getUIIdentifier(FragmentActivity activity, String type, String title, String url) {
        // Built on every call but used only by code "1", to check the search tab.
        MQuery mq = new MQuery(activity);
        // A null type opens nothing, the same as an unmatched code.
        if (type != null) {
            if (type.equals("1")) {
                // fragments[3] is added only once, because adding an already added fragment again
                // makes the FragmentManager throw.
                if (!MainActivity.fragments[3].isAdded()) {
                    activity.getSupportFragmentManager().beginTransaction().add(R.id.layout_fragm, MainActivity.fragments[3], "3").commitAllowingStateLoss();
                }
                // Shows fragments[3] over fragments[0] and records the change on the back stack
                // under HomeFragment, so Back reverses it and brings the home fragment back.
                activity.getSupportFragmentManager().beginTransaction().show(MainActivity.fragments[3])
                        .hide(MainActivity.fragments[0])
                        .addToBackStack("HomeFragment").commit();
                // Checks the search tab so the tab bar matches the fragment now on show.
                mq.id(R.id.tab_search).checked(true);
            } else if (type.equals("2")) {
                Intent intent = new Intent(activity, BrandNewActivity.class);
                activity.startActivity(intent);
            } else if (type.equals("3")) {
                // Codes 3, 6, 7, 27 and 28 all open this screen with item "0" and differ only in
                // the type_one/type_two pair: 3 gives 1/2, 6 gives 3/1, 7 gives 9/7, 27 gives 3/27
                // and 28 gives 3/28.
                Intent intent = new Intent(activity, HighReturnNewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("type_one", "1");
                intent.putExtra("type_two", "2");
                intent.putExtra("item", "0");
                activity.startActivity(intent);
            } else if (type.equals("4")) {
                Intent intent = new Intent(activity, MallReturnActivity.class);
                intent.putExtra("title", title);
                activity.startActivity(intent);
            } else if (type.equals("5")) {
                Intent intent = new Intent(activity, ShakeActivity.class);
                activity.startActivity(intent);
            } else if (type.equals("6")) {
                Intent intent = new Intent(activity, HighReturnNewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("type_one", "3");
                intent.putExtra("type_two", "1");
                intent.putExtra("item", "0");
                activity.startActivity(intent);
            } else if (type.equals("0")) {
                // Code "0" is the only branch that uses url, and here title is ignored.
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            } else if (type.equals("7")) {
                Intent intent = new Intent(activity, HighReturnNewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("type_one", "9");
                intent.putExtra("type_two", "7");
                intent.putExtra("item", "0");
                activity.startActivity(intent);
            } else if (type.equals("16")) {
                Intent intent = new Intent(activity, LimitTimeActivity.class);
                activity.startActivity(intent);

            }else if (type.equals("27")) {
                Intent intent = new Intent(activity, HighReturnNewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("type_one", "3");
                intent.putExtra("type_two", "27");
                intent.putExtra("item", "0");
                activity.startActivity(intent);
            }else if (type.equals("28")) {
                Intent intent = new Intent(activity, HighReturnNewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("type_one", "3");
                intent.putExtra("type_two", "28");
                intent.putExtra("item", "0");
                activity.startActivity(intent);
            }else if (type.equals("29")) {
                // Code "29" follows the same extras pattern as the codes above but targets
                // JDActivity, with type_one "3" and type_two "29".
                Intent intent = new Intent(activity, JDActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("type_one", "3");
                intent.putExtra("type_two", "29");
                intent.putExtra("item", "0");
                activity.startActivity(intent);
            }
        }
    }
}
