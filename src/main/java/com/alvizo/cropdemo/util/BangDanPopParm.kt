/*
 * Plain holder pairing an order number with an integer operation code.
 */
package com.alvizo.cropdemo.util

class BangDanPopParm(
        var orderNumber: String,
        var operation : Int
)
