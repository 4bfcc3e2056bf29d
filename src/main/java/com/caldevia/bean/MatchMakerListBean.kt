package com.caldevia.bean

/**
 * description: 媒婆列表bean
 */
data class MatchMakerListBean(
    var userId:Int,
    var nickName: String,
    var city: String,
    var avatarUrl: String,
    var aboutMe: String,
    var reason: String,
    var sex:Int,
    var age: Int,
    var height: Int,
    var imUserName: String,
    var label: String,
    var reserveStatus: Int,
    var userType: Int,
    var serverStatus: Int,
    var remark: String
)
