package com.brivora.www.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/** 放大看图：把图片放在对话框里，按 x、y 偏移显示，点一下关闭 */
public class MyImageDialog extends Dialog {

    public MyImageDialog(Context context, int themeResId, int x, int y, Bitmap bitmap) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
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
