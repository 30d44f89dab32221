/*
 * Builds a signature by sorting the given strings, joining them and passing the result to Md5.MD5;
 * the varargs array is cloned first, so the caller's order is left as it was.
 */
package com.brivora.www.utils;

import java.util.Arrays;

public class Sign {

    /** 签名：参数("名"+"值")按字典序排列后连接，取MD5 */
    public static String getSign(String... parts) {
        String[] sorted = parts.clone();
        Arrays.sort(sorted);
        StringBuilder sb = new StringBuilder();
        for (String part : sorted) {
            sb.append(part);
        }
        return Md5.MD5(sb.toString());
    }
}
