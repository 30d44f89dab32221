/*
 * Wraps a focusable, full-width PopupWindow and dims the owning activity's window while it shows.
 * showAtLocation sets the window alpha to 0.7 before showing, and the dismiss listener sets it
 * back to 1.
 */
package com.brivora.www.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/** 居中弹窗：显示时把背后的界面调暗，关闭时恢复 */
public class PopupWindowUtils {
    private final Activity activity;
    private final PopupWindow popupWindow;

    public PopupWindowUtils(final Activity activity, View contentView) {
        this.activity = activity;
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on any dismissal, including ones not made through dismiss(), so the dimming
                // is undone.
                setAlpha(1f);
            }
        });
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        setAlpha(0.7f);
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Changes alpha on the window's attributes and writes them back; the change takes effect only
     * through setAttributes.
     */
    private void setAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
