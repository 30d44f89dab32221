/*
 * Current Unix time in whole seconds as a string, with the milliseconds truncated.
 */
package com.brivora.www.utils;

public class SystemTime {

    /** 当前秒级时间戳 */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }
}
