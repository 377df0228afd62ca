/*
 * Widens a view's touch target by installing a TouchDelegate on its parent.
 */
package com.telrazo.sijibao.ordertool.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class ExpandTouchAreaHelper {
    /** Lets the view take touches the given number of pixels beyond each of its edges. */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left, final int right) {
        // The parent has to be a View; any other parent fails this cast.
        final View parent = (View) view.getParent();
        // Posted so getHitRect runs after layout; setTouchDelegate replaces any delegate the
        // parent had.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
