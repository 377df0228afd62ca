/*
 * Plain holder for an order number plus integer type and operation codes.
 */
package com.alvizo.cropdemo.util

class BangDanParm(
        var orderNumber: String,
        var type: Int,
        var operation : Int
)
