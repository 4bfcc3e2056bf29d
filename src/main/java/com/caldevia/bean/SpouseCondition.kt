package com.caldevia.bean

/**
 *   配偶条件
 */
data class SpouseCondition(
    var userId: Int,
    var firstCare: String,        //用户关注的第一个条件
    var firstCareJson: String,    //用户关注条件列表 json字符串
    var secondCare: String,
    var secondCareJson: String,
    var thirdCare: String,
    var thirdCareJson: String,
    var fourthCare: String,
    var fourthCareJson: String,
    var fifthCare: String,
    var fifthCareJson: String,
    var allCareStr: String        //第一到第五的文字
)
