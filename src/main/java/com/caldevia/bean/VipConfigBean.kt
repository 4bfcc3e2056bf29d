/*
 * Carries one membership plan's prices, coupon and label data as a Serializable value with a
 * mutable selection flag.
 */
package com.caldevia.bean

import java.io.Serializable

data class VipConfigBean(
        var id: Int,
        var month: Int,
        var originalPrice: Int,
        //原价转换为元
        var originalPriceYuan: String,
        //当前价格
        var currentPrice: Int,
        //当前价格转换为元
        var currentPriceYuan: String,
        //是否为最热 popular
        var popular: Boolean,
        //是否为超级会员 true:SVIP false:VIP
        var svip: Boolean,
        var couponInfoId: Int,
        //优惠价格转换为元
        var couponPriceYuan: String,
        var label: String,
        var objectsCount: Int,
        /**
         * 单次扣费费用
         */
        var singleCostPrice: String
) : Serializable {
    /**
     * Outside the constructor, so equals, hashCode and copy ignore it; copies start unselected.
     */
    var isSelected = false
}
