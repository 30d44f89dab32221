/*
 * Builds one clickable text tab per page of a ViewPager and keeps the selected tab marked with a
 * color and an underline. setViewPager reads titles from the pager's adapter, so that adapter must
 * already be set. Page selections update current, restyle the tabs and redraw, then go on to the
 * optional delegate listener.
 */
package com.brivora.www.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** ViewPager的标签栏：标题来自适配器的getPageTitle，点击切换页面，当前页下划线 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private ViewPager pager;
    /**
     * Receives every page event after the strip handles it; may be null.
     */
    private ViewPager.OnPageChangeListener delegate;
    private int current;
    private int textSize = 14;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the viewport width so the weighted tabs share it.
        setFillViewport(true);
        // Needed so the scroll view calls onDraw to paint the underline.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        paint.setColor(Color.RED);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                updateTabs();
                if (delegate != null) delegate.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (delegate != null) delegate.onPageScrolled(position, offset, offsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) delegate.onPageScrollStateChanged(state);
            }
        });
        // Clears tabs from an earlier call before rebuilding them from the adapter's count.
        tabsContainer.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives each tab an equal share of the row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        current = pager.getCurrentItem();
        updateTabs();
    }

    public void setTextSize(int textSizePx) {
        textSize = textSizePx;
        updateTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Size is applied in raw pixels, so the default 14 means 14px.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == current ? Color.RED : Color.DKGRAY);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null when current is out of range, for example when there are no
        // tabs, so nothing is drawn.
        View tab = tabsContainer.getChildAt(current);
        if (tab != null) {
            // Draws a 4-pixel strip along the bottom edge, from the selected tab's left edge to
            // its right edge.
            canvas.drawRect(tab.getLeft(), getHeight() - 4, tab.getRight(), getHeight(), paint);
        }
    }
}
