/*
 * A refund row's name and content with two flags; compares by identity.
 */
package com.caldevia.bean

class VipRefundInfoBean(var itemName: String,
                        var itemContent: String,
                        var isUseDay: Boolean, //是否为使用天数
                        var isUseMoney: Boolean) //是否为使用金额
