/*
 * Thin wrappers over android.util.Log: the one-argument forms use the fixed brivora tag, the
 * two-argument forms take the caller's tag, and showlog logs at debug level.
 */
package com.brivora.www.utils;

import android.util.Log;

public class L {

    private static final String TAG = "brivora";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void showlog(String msg) {
        Log.d(TAG, msg);
    }
}
