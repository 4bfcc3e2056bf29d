package com.caldevia.bean

/**
 *  buyDay 购买天数
 *  useDay 消费天数
 *  buyMoney 购买时的钱
 *  useMoney 已使用的钱
 */

data class VipRefundBean(
        var userId: Int,
        var buyDay: Int,
        var useDay: Int,
        var buyMoney: Double,
        var useMoney: Double
)
