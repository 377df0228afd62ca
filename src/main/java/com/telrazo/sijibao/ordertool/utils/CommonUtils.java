package com.telrazo.sijibao.ordertool.utils;

import android.content.Context;

import java.util.Calendar;
import java.util.regex.Pattern;

public class CommonUtils {
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** The height of the system status bar in pixels, 0 when the system gives none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** An 11-digit mainland mobile number starting with 13 to 19. */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && CHINA_PHONE.matcher(phone).matches();
    }

    /** Turns full-width characters into their half-width forms. */
    public static String ToDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * Milliseconds of the start (00:00:00.000) or, with endOfDay, the end (23:59:59.999) of the
     * day; month counts from 0 as in Calendar.
     */
    public static long getTimestamp13(int year, int month, int day, boolean endOfDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        if (endOfDay) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            return calendar.getTimeInMillis() - 1;
        }
        return calendar.getTimeInMillis();
    }
}
