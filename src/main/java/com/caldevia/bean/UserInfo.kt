/*
 * Holds one user's profile and membership fields in a mutable value class, and implements
 * Serializable so the whole object can go through Java serialization.
 */
package com.caldevia.bean

import java.io.Serializable

/**
 * The data class derives equals, hashCode, toString and copy from all 23 properties. Because each
 * is a var, changing a field changes the hashCode. Only sex accepts null, so every other argument
 * must be non-null.
 */
data class UserInfo (
        var userId: Int,
        var mobile: String,
        var userName: String,
        var nickName: String,
        var aboutMe: String,
        var realName: Boolean,
        var vipStatus: Boolean,
        var svipStatus: Boolean,
        var vipExpireDay: String,
        var age: Int,
        var sex: Int?,
        var avatarUrl: String,
        var dataPercent: String,
        var homePageComplete: Boolean,
        var love: Boolean,
        var step: String,
        var recommendFlg: Int,
        var meLoveShowMomentsFlg: Int,
        var homeBackgroundUrl: String,
        var imUserName: String,
        var userActivityCount: Int,
        var memberStatus: Int,
        var renewStatus: Int
): Serializable
