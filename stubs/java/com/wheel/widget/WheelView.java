/*
 * Stand-in for the wheel picker (com.wheel.widget, served by no registry). Only the members the
 * app calls: it shows the adapter's items in a column, the current one on the foreground
 * drawable; tapping an item makes it current. No fling or 3-D drawing.
 */
package com.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {
    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private int foregroundRes;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setDrawShadows(boolean drawShadows) {
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        foregroundRes = resource;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            currentItem = 0;
            return;
        }
        currentItem = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        rebuild();
    }

    /** Shows visibleItems items centred on the current one. */
    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        int first = Math.max(0, Math.min(currentItem - visibleItems / 2, count - visibleItems));
        for (int i = first; i < Math.min(count, first + visibleItems); i++) {
            final int index = i;
            View item = adapter.getItem(i, null, this);
            if (i == currentItem && foregroundRes != 0) {
                item.setBackgroundResource(foregroundRes);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
