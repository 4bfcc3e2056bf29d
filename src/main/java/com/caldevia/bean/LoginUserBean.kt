/*
 * Mutable, serializable record of a logged-in user's session key, profile and status flags.
 */
package com.caldevia.bean

import java.io.Serializable

/**
 * Only userId and the three Boolean flags are non-null.
 */
data class LoginUserBean(
    var sessionKey: String?,
    var userId: Int,
    var mobile: String?,
    var userName: String?,
    var nickName: String?,
    var realName: Boolean,
    var vipStatus: Boolean,
    var svipStatus: Boolean,
    var step: String?,
    var avatarUrl: String?,
    var aboutMe: String?,
    var imUserName: String?,
    var imUserSig: String?,
    var sex: Int?
) : Serializable
