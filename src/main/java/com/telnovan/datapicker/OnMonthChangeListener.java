/*
 * Callback that receives a date when the calendar moves to another month.
 */
package com.telnovan.datapicker;

import java.util.Date;

/**
 * @Description:月份翻页切换监听
 */
public interface OnMonthChangeListener {
    void onChanged(Date date);
}
