/*
 * Reads the saved login token from preferences. getToken uses the caller's context, while
 * getNewToken and isLogin use the application context.
 */
package com.brivora.www.utils;

import android.content.Context;

import com.brivora.www.push.MyApplication;

public class Token {

    public static String getToken(Context context) {
        return SPUtils.getPrefString(context, Pkey.token, "");
    }

    public static String getNewToken() {
        return SPUtils.getPrefString(MyApplication.getContext(), Pkey.token, "");
    }

    /**
     * Any non-empty stored token counts as logged in.
     */
    public static boolean isLogin() {
        String token = SPUtils.getPrefString(MyApplication.getContext(), Pkey.token, "");
        if (token.equals("")) {
            return false;
        } else {
            return true;
        }
    }


}
