/*
 * Adds, subtracts, multiplies and divides through BigDecimal.valueOf, which uses each double's
 * shortest decimal string, so 0.1 plus 0.2 gives 0.3 rather than 0.30000000000000004, before
 * converting back to double.
 */
package com.telrazo.sijibao.ordertool.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on doubles.
 */
public class ArithUtil {
    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /** v1 / v2 rounded half up to scale decimal places. */
    public static double div(double v1, double v2, int scale) {
        // A zero v2 throws ArithmeticException.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
