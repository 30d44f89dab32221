/*
 * Accepts an 11-digit number that starts with 1 and has 3–9 as its second digit; null or empty
 * input is false.
 */
package com.brivora.www.utils;

import android.text.TextUtils;

public class IsMobileUtil {


    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][3-9]\\d{9}";//"[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3到9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // matches needs the whole string to fit, so "13812345678" passes but "138123456789" fails.
        return mobiles.matches(telRegex);

    }
}
