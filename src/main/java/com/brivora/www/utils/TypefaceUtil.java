/*
 * Applies one asset font to TextViews. The font is loaded on first use and cached in a static
 * field, so later calls reuse the same Typeface.
 */
package com.brivora.www.utils;

import android.graphics.Typeface;
import android.widget.TextView;

import com.brivora.www.push.MyApplication;

public class TypefaceUtil {
    private static Typeface mTypeface;

    public static void setTypeface(TextView textView) {
        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(MyApplication.getContext().getAssets(),"fonts/WRYHLight_1.ttc");
        }
        textView.setTypeface(mTypeface);
    }
}
