/*
 * Role of a day within a selection range, used to style its cell.
 */
package com.telnovan.datapicker;

public enum RangeState {

    NONE, FIRST, MIDDLE, LAST, FIRST_SEL, MIDDLE_SEL, LAST_SEL
}
