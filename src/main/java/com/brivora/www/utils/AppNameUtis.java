/*
 * Reads app-wide settings from stored preferences. Each getter looks up one Pkey entry with the
 * given context and passes an empty string as the fallback.
 */
package com.brivora.www.utils;

import android.content.Context;

public class AppNameUtis {

    public static String getFanliName(Context context) {
        return SPUtils.getPrefString(context, Pkey.fan_name, "");
    }

    public static String getServiceUrl(Context context) {
        return SPUtils.getPrefString(context, Pkey.service_url, "");
    }

    public static String getServicePhone(Context context) {
        return SPUtils.getPrefString(context, Pkey.service_phone, "");
    }

    public static String getCompanyName(Context context) {
        return SPUtils.getPrefString(context, Pkey.Company_name, "");
    }
    public static String getExtendregName(Context context) {
        return SPUtils.getPrefString(context, Pkey.extendreg, "");
    }
}
