/*
 * Mutable data class grouping a step string, user info, extended info, spouse condition, two lists
 * and sayHi.
 */
package com.caldevia.bean

data class PersonalDetailInfo(
    var step: String,
    var userInfo: UserInfo,
    var userInfoExt: UserInfoExt,
    var spouseCondition: SpouseCondition,
    var dynamic: List<DynamicPicBean>,
    var phones:List<BannerDataBean>,
    var sayHi:Int
) {
}
