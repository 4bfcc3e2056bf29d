/*
 * Carries one order's fields as a mutable data class, with no validation of any of them.
 */
package com.caldevia.bean

data class OrderInfoBean(
    var id: Int,
    var userId: Int,
    var payType: String,
    var sourceType: String,
    var money: Int,
    var moneyYuan: String,
    var itemType: String,
    var desc: String,
    var orderId: String,
    var itemId: Int,
    var itemExt: String,
    var createAt: String,
    var updateAt: String,
    var redirectUrl: String,
    var discountMoneyYuan: String,
    var label: String
    )
