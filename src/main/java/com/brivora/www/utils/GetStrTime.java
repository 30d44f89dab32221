/*
 * Turns a seconds timestamp string into yyyy-MM-dd HH:mm:ss text in the device time zone,
 * multiplying by 1000 to get the milliseconds Date expects.
 */
package com.brivora.www.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GetStrTime {

    /** 秒级时间戳转 年-月-日 时:分:秒 */
    public static String getStrTimeYMDHSM(String time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(time) * 1000L));
    }
}
