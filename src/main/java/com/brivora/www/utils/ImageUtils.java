/*
 * Loads a URL into an ImageView through Glide without the fade-in animation, and returns the same
 * view.
 */
package com.brivora.www.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageUtils {

    public static ImageView setImage(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).dontAnimate().into(imageView);

        return imageView;
    }

}
