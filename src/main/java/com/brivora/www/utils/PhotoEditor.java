/*
 * Image helpers. One scales a bitmap to exactly the requested width and height with filtering,
 * without keeping the aspect ratio. The other compresses a bitmap as JPEG at quality 90 and
 * returns the bytes as single-line Base64.
 */
package com.brivora.www.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** 头像处理：缩小图片，编码成Base64字符串上传 */
public class PhotoEditor {

    public static Bitmap decodeSampledBitmapFromBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
    }

    public static String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
