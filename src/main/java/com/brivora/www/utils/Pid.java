/*
 * Returns the stored pid through the application context, with an empty-string fallback.
 */
package com.brivora.www.utils;

import com.brivora.www.push.MyApplication;

public class Pid {
    public static String pid() {
        return SPUtils.getPrefString(MyApplication.context, Pkey.pid, "");
    }
}
