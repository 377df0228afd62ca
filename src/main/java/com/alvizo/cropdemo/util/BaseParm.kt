/*
 * Minimal holder carrying only an order number, with a mutable var.
 */
package com.alvizo.cropdemo.util

class BaseParm(
        var orderNumber: String
)
