/*
 * Hashes a string's UTF-8 bytes with MD5 and returns lowercase hex, two digits per byte, 32
 * characters in all. For example, byte -1 becomes "ff". Checked exceptions are rethrown unchecked.
 */
package com.brivora.www.utils;

import java.security.MessageDigest;

public class Md5 {

    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
