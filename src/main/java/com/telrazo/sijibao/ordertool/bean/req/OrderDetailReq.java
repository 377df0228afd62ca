/*
 * Request parameters: an order number plus the inherited session field.
 */
package com.telrazo.sijibao.ordertool.bean.req;

public class OrderDetailReq extends BaseRequestParams {
    public String ordernumber;
}
