/*
 * Rounds an amount in ten-thousandths of a yuan down to a multiple of 10 yuan (100000) under a
 * chosen rule. killSpree dispatches on the rule code and leaves the amount unchanged for code 1 or
 * any unknown code.
 */
package com.telrazo.sijibao.ordertool.utils;

/**
 * 抹零批量处理逻辑
 */

public class KillZeroHelper {
    // 抹零处理类型
    private static final int KILL_FIVE = -1;//抹掉5以下
    private static final int DO_NOT_KILL = 1;//不抹零
    private static final int KILL_TEN = 2;//抹掉10以下

    /**
     * 批量抹零
     *
     * @param KillRule 抹零的规则。
     */
    public static long killSpree(int KillRule, long sonNumber) {
        long result;
        switch (KillRule) {
            case DO_NOT_KILL:
                result = sonNumber;
                break;
            case KILL_FIVE:
                result = kill5Below(sonNumber);
                break;
            case KILL_TEN:
                result = kill10Below(sonNumber);
                break;
            default:
                result = sonNumber;
                break;
        }
        return result;
    }

    /**
     * 抹掉5以下的数字
     */
    public static long kill5Below(long sonNumber) {
        // Non-positive input yields -1. Only a units digit of 0 to 4 in whole yuan triggers
        // rounding: 14532700 (1453 yuan) becomes 14500000, while 14572700 (1457 yuan) is returned
        // untouched, fraction included.
        long result = 0;
        if (sonNumber <= 0) {//应付运费小于等于0
            result = -1;
        } else {//应付运费大于0
            long kg = sonNumber / 10000;//整数部分(向下取整)
            long ten = kg / 10;//10的个数
            long one = kg % 10;//个位数  0 1 2 3 4 5 6 7 8 9
            if (one < 5)
                result = ten * 10 * 10000;
            else
                result = sonNumber;
        }
        return result;
    }

    /**
     * 抹掉10以下的数字
     */
    public static long kill10Below(long sonNumber) {
        long result = 0;

        // Non-positive input yields -1. Otherwise the amount always drops to the ten below, e.g.
        // 14592700 becomes 14500000.
        if (sonNumber <= 0) {
            result = -1;
        } else {
            long kg = sonNumber / 10000;
            long ten = kg / 10;
            result = ten * 10 * 10000;
        }
        return result;
    }

}
