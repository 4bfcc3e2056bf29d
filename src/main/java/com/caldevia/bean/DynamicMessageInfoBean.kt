package com.caldevia.bean

/**
 * Dates, type and svip stay raw server values; nothing is parsed here.
 */
data class DynamicMessageInfoBean(
    var userId: Int,//用户ID
    var userMomentsId: Int,//用户动态ID
    var momentsDiscuss: String,//评论内容
    var discussDate: String,//评论时间
    var nickName: String,//评论用户昵称
    var type: String,
    var avatarUrl: String,//评论用户头像
    var momentsImage: String,//动态照片
    var svip: Int//用户是否是svip
)
