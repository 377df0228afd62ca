/*
 * Pads a short label with filler characters so it takes the visual width of formatLength
 * characters, then appends a full-width colon. formatStr inserts the fillers and records counts in
 * static fields. formatText reads those counts to shrink and hide the fillers, and clearInitData
 * resets them, so the two must run in that order with no other call in between.
 */
package com.telrazo.sijibao.ordertool.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

public class AlignedTextUtils {
    private static int n = 0;
    private static int insertCount = 0;
    private static float multiple = 0;
    private static SpannableString spannableString;


    private static String formatStr(String oraStr, int formatLength) {
        if (TextUtils.isEmpty(oraStr)) {
            oraStr = "";
        } else {
            StringBuilder builder = new StringBuilder(oraStr);
            n = builder.length();
            if (n < formatLength) {
                if (n == 2) {
                    //特殊情况，2字补位
                    builder.insert(1, "囧");
                    //参与特殊插入情况
                    n++;
                }
                // Inserting from the highest index down keeps the lower insertion points
                // unshifted. "ABC" becomes "AB囧C", then "A囧B囧C", leaving originals at even indices
                // and fillers at odd ones.
                for (int i = n - 1; i > 0; i--) {
                    builder.insert(i, "囧");
                    insertCount++;
                }
                oraStr = builder.toString();
            }
        }
        return oraStr;
    }

    public static SpannableString formatText(String oraStr, int formatLength) {
        if (TextUtils.isEmpty(oraStr)) {
            return null;
        } else {
            String format = formatStr(oraStr, formatLength);
            // Nothing was padded, as the label is already long enough, so it is returned unstyled
            // and the shared state is reset.
            if (insertCount == 0) {
                clearInitData();
                return SpannableString.valueOf(format + "：");
            }
            // The missing width is spread over the counted fillers. For "ABC" with formatLength 4,
            // multiple is (4 - 3) / 2 = 0.5, so two half-size fillers add one character of width.
            spannableString = new SpannableString(format + "：");
            //计算应有的放大倍数
            multiple = (formatLength - n) / (float) insertCount;
            //特殊处理含"囧"的字符串，挨个判断
            for (int i = 0; i < format.length() - 1; i++) {
                // Odd indices hold the counted fillers and get the reduced size. Color 0 is fully
                // transparent. For a two-character label the extra filler lands on an even index
                // and is hidden at full size: "姓囧囧囧名" spans 1 + 0.5 + 1 + 0.5 + 1 = 4.
                if ((i + 1) % 2 == 0) {
                    spannableString.setSpan(new RelativeSizeSpan(multiple), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(0), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    if (format.charAt(i) == '囧') {
                        spannableString.setSpan(new ForegroundColorSpan(0), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        clearInitData();
        return spannableString;
    }

    private static void clearInitData() {
        n = 0;
        insertCount = 0;
        multiple = 0;
    }
}
