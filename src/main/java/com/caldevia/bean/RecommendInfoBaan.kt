/*
 * Holds one recommended user's profile; as a data class, equality, hashCode and copy use all
 * twenty constructor properties, and every property is a reassignable var.
 */
package com.caldevia.bean

data class RecommendInfoBaan(
    var userId: Int,
    var nickName: String,
    var city: String,
    var avatarUrl: String,
    var aboutMe: String,
    var reason: String,
    var dateTips: String,
    var sex: String,
    var age: Int,
    var height: Int,
    var education: String,
    var marryStatus: String,
    var job: String,
    var createAt: String,
    var imUserName: String,
    var loveStatus: Int,
    var svip: Int,
    var type: String,
    var remark: String,
    var avatarUrlList: List<String>,
)
