/*
 * Holder for an order number, type and URL, with clip always starting at 1.
 */
package com.alvizo.cropdemo.util

class BangDanUpLoadParm(
        orderNumber: String,
        type: Int,
        url: String)
{
    var orderNumber = orderNumber
    var clip = 1
    var url = url
    var type = type
}
