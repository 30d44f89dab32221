/*
 * Text field with a clear icon. A text watcher sets the platform close icon as the right compound
 * drawable only while the field has text. A touch released over the icon-wide strip just inside
 * the right padding empties the field. The icon is sized to the text size at construction.
 */
package com.brivora.www.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** 带清除图标的输入框：有文字时右边显示图标，点它清空 */
public class EditTextWithDel extends EditText {

    private Drawable del;

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        del = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        del.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the existing left drawable and sets top and bottom to null.
                setCompoundDrawables(getCompoundDrawables()[0], null, s.length() > 0 ? del : null, null);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With width 400, right padding 10 and a 40-pixel icon, a release at x above 350 clears
        // the field; length() > 0 stops an empty field from reacting.
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() > getWidth() - getPaddingRight() - del.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
