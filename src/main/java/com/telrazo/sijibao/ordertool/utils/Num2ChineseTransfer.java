/*
 * Turns a decimal string into a count of fen rounded half up, then writes the yuan part in groups
 * of four digits, followed by the jiao and fen digits.
 */
package com.telrazo.sijibao.ordertool.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes an amount of yuan in Chinese capital numerals, e.g. "1234.56" gives
 * 壹仟贰佰叁拾肆元伍角陆分 and "100" gives 壹佰元整.
 */
public class Num2ChineseTransfer {
    private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final String[] SECTIONS = {"", "万", "亿", "万亿"};

    public String format(String amount) {
        // A string that is not a number throws NumberFormatException; e.g. "0.005" rounds to 1
        // fen.
        long fen = new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValue();
        StringBuilder sb = new StringBuilder();
        if (fen < 0) {
            sb.append("负");
            fen = -fen;
        }
        long yuan = fen / 100;
        int jiao = (int) (fen / 10 % 10);
        int cents = (int) (fen % 10);
        if (yuan > 0) {
            sb.append(integer(yuan)).append('元');
        }
        if (jiao == 0 && cents == 0) {
            return sb.length() == 0 ? "零元整" : sb.append('整').toString();
        }
        if (jiao > 0) {
            sb.append(DIGITS.charAt(jiao)).append('角');
        } else if (yuan > 0) {
            sb.append('零');
        }
        if (cents > 0) {
            sb.append(DIGITS.charAt(cents)).append('分');
        }
        return sb.toString();
    }

    private static String integer(long value) {
        StringBuilder result = new StringBuilder();
        int lower = -1;
        // Walks four-digit groups from the lowest. lower holds the previous group, or 0 after an
        // all-zero group, so a lower group under 1000 or a skipped group adds a 零 joint, e.g.
        // 10005 gives 壹万零伍.
        for (int section = 0; value > 0; section++, value /= 10000) {
            int part = (int) (value % 10000);
            if (part == 0) {
                if (lower > 0) lower = 0;
                continue;
            }
            StringBuilder s = new StringBuilder();
            boolean zero = false;
            for (int i = 0, p = part; i < 4 && p > 0; i++, p /= 10) {
                int d = p % 10;
                if (d == 0) {
                    // A zero counts only once a lower nonzero digit is written, so trailing zeros
                    // vanish and a run of zeros gives one 零, e.g. 1005 gives 壹仟零伍.
                    zero = s.length() > 0;
                } else {
                    if (zero) s.insert(0, '零');
                    zero = false;
                    s.insert(0, UNITS[i]).insert(0, DIGITS.charAt(d));
                }
            }
            s.append(SECTIONS[section]);
            if (lower >= 0 && lower < 1000) {
                s.append('零');
            }
            lower = part;
            result.insert(0, s);
        }
        return result.toString();
    }
}
