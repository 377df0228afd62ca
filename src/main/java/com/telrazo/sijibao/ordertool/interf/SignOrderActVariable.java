/*
 * Accessors the sign-flow screen exposes to its step fragments: the order's flags, number,
 * freight, tonnage and prices, the driver and vehicle, and hooks to set state and fragment
 * clickability.
 */
package com.telrazo.sijibao.ordertool.interf;

import com.telrazo.sijibao.ordertool.bean.UserInfo;
import com.telrazo.sijibao.ordertool.bean.Vehicle;

/**
 * What the sign-flow screen shares with its step fragments.
 */
public interface SignOrderActVariable {
    boolean isLaterPay();

    boolean isHaulageOperator();

    boolean isCheduizhang2();

    String getOrderNum();

    long getYunfei();

    double getDunwei();

    String getDanjia();

    void allowFrgClickable(boolean clickable);

    UserInfo getDriverInfo();

    Vehicle getVehicle();

    void setState(int state);

    String getUnitPrice();
}
