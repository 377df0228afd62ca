/*
 * Converts dp and sp values to pixels from the display metrics, and passes screen size queries on
 * to Utils.
 */
package com.telrazo.sijibao.utl;

import android.content.Context;

import utils.Utils;

/**
 * Screen sizes and unit conversions.
 */
public class DimenTool {
    public static int getWidthPx(Context context) {
        return Utils.getWidthPx(context);
    }

    public static int getHeightPx(Context context) {
        return Utils.getHeightPx(context);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10dp at density
        // 2.75 is 27.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPixel(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
