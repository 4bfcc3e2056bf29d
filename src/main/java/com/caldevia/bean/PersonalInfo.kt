/*
 * Mutable data class pairing UserInfo with UserInfoExt; equals, hashCode and copy() cover both
 * fields.
 */
package com.caldevia.bean

data class PersonalInfo(
    var userInfo: UserInfo,
    var userInfoExt: UserInfoExt,
){

}
