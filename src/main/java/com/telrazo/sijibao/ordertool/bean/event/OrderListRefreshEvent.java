package com.telrazo.sijibao.ordertool.bean.event;

/**
 * Asks the order lists to reload.
 */
public class OrderListRefreshEvent {
    public boolean isFromGiveupConsult;

    public OrderListRefreshEvent(boolean isFromGiveupConsult) {
        this.isFromGiveupConsult = isFromGiveupConsult;
    }
}
