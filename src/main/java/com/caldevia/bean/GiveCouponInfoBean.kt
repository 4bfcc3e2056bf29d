package com.caldevia.bean

/**
 * 说明：礼券购买信息
 */
data class GiveCouponInfoBean(
    var price: Int,
    var priceYuan: String,  // 礼券前端要展示的价格
    var invalidDate: String
)
