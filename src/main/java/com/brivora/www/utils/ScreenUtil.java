/*
 * Screen metrics: the width in pixels from the display metrics, and the status bar height from the
 * platform's status_bar_height dimension, or 0 when that resource is not found.
 */
package com.brivora.www.utils;

import android.app.Activity;
import android.content.Context;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 状态栏高度 */
    public static int getStateHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
