/*
 * Dialog whose whole content is one ImageView showing the given bitmap; tapping the image
 * dismisses it. The x and y arguments are written into the window's layout params, so they offset
 * the window from its gravity position.
 */
package com.brivora.www.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/** 放大查看图片的对话框，点一下关闭 */
public class MyImageDialog extends Dialog {

    public MyImageDialog(Context context, int themeResId, int x, int y, Bitmap bitmap) {
        super(context, themeResId);
        ImageView image = new ImageView(context);
        image.setImageBitmap(bitmap);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(image);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = x;
        lp.y = y;
        getWindow().setAttributes(lp);
    }
}
