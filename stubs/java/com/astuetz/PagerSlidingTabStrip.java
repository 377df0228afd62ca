/*
 * Stand-in for PagerSlidingTabStrip in the form the app calls, setTextColor(ColorStateList), which
 * no registry serves. Only the members the app calls: one tab per page title of the ViewPager's
 * adapter, a tap selects that page, the selected tab is marked selected (so the colour list shows
 * it) and underlined by the indicator.
 */
package com.astuetz;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * This stub extends LinearLayout, not HorizontalScrollView as the library does, so tabs wider than
 * the strip do not scroll.
 */
public class PagerSlidingTabStrip extends LinearLayout {
    private final Paint paint = new Paint();
    private ViewPager pager;
    private boolean shouldExpand;
    private int indicatorColor = 0xFF666666;
    /**
     * These defaults are raw pixels, while the library turns its 8dp indicator, 2dp underline and
     * 12sp text into pixels by screen density.
     */
    private int indicatorHeight = 8;
    private int underlineColor = 0x1A000000;
    private int underlineHeight = 2;
    private int textSize = 12;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;
    private ColorStateList textColor;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTypeface(typeface, typefaceStyle);
            if (textColor != null) tab.setTextColor(textColor);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            addView(tab, shouldExpand ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(underlineColor);
        canvas.drawRect(0, getHeight() - underlineHeight, getWidth(), getHeight(), paint);
        // The indicator jumps to the selected tab, while the library slides it along with the
        // swipe offset.
        if (pager != null && pager.getCurrentItem() < getChildCount()) {
            View tab = getChildAt(pager.getCurrentItem());
            paint.setColor(indicatorColor);
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), paint);
        }
    }

    public void setShouldExpand(boolean shouldExpand) { this.shouldExpand = shouldExpand; }

    public void setIndicatorColor(int color) { indicatorColor = color; }

    public void setIndicatorHeight(int height) { indicatorHeight = height; }

    public void setUnderlineColor(int color) { underlineColor = color; }

    public void setUnderlineHeight(int height) { underlineHeight = height; }

    /**
     * This is ignored and no dividers are drawn, while the library draws them between tabs.
     */
    public void setDividerColorResource(int resId) { }

    public void setTextSize(int textSizePx) { textSize = textSizePx; }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
    }

    public void setTextColor(ColorStateList textColor) { this.textColor = textColor; }
}
