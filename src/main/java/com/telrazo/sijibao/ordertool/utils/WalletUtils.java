/*
 * Converts an amount in ten-thousandths of a yuan to a two-decimal yuan string, dropping the
 * digits below the fen. format adds thousands grouping, so 12345678 gives "1,234.56", while
 * format1 gives "1234.56".
 */
package com.telrazo.sijibao.ordertool.utils;

import java.text.DecimalFormat;

public class WalletUtils {
    public static String format(long money) {
        String format;
        DecimalFormat df = new DecimalFormat("###,###,##0.00");//千位分隔，保留两位小数
        format = df.format(0.01 * (money / 100));//舍去末两位后除以10000

        return format;
    }

    public static String format1(long money) {
        String format;
        DecimalFormat df = new DecimalFormat("########0.00");//保留两位小数
        format = df.format(0.01 * (money / 100));//舍去末两位后除以10000

        return format;
    }
}
