/*
 * Formats an amount to two decimals, so "3.456" becomes "3.46"; unparseable or null input comes
 * back unchanged.
 */
package com.brivora.www.utils;

public class StringTextUtil {

    /** 金额保留两位小数 */
    public static String formatTextNumString(String num) {
        try {
            return String.format("%.2f", Double.parseDouble(num));
        } catch (Exception e) {
            return num;
        }
    }
}
