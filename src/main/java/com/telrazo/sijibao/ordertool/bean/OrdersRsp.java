/*
 * Response holding an order count and a list of AssuranceOrders, extending RopResult.
 */
package com.telrazo.sijibao.ordertool.bean;

import com.telrazo.net.RopResult;

import java.util.ArrayList;

public class OrdersRsp extends RopResult{
    /**
     * count : 个数
     * assureOrders : 承运订单的对象
     */

    public int count;
    public ArrayList<AssuranceOrders> assureOrders;
}
