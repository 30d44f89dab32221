/*
 * Reads and writes strings in the private shared-preferences file named brivora. Writes use apply,
 * so they reach disk asynchronously, but a read made right after already sees the new value.
 */
package com.brivora.www.utils;

import android.content.Context;

public class SPUtils {

    private static final String NAME = "brivora";

    public static String getPrefString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
