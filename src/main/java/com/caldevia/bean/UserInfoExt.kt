/*
 * Holds one user's extended profile in a mutable data class: all eighteen non-null fields must be
 * given at construction, and the generated equals, hashCode and copy cover each field.
 */
package com.caldevia.bean

data class UserInfoExt(
    var userId: Int,
    var height: Int,
    var education: String,
    var dailyAddress: String,
    var realNameAt: String,
    var houseAmount: Int,
    var houseAddressPrimary: String,
    var monthIncome: String,
    var carOwn: Boolean,
    var carBuyYear: String,
    var aboutMe: String,
    var marryStatus: String,
    var marryPlanYear: String,
    var job: String,
    var appearanceScore: Int,   // 容貌自评
    var nature: String,         // 性格
    var hobbyJson: String,      // 兴趣爱好（JSON 字符串）
    var hobbyJsonStr: String,   // 兴趣爱好（字符串）
)
