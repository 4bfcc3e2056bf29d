package com.caldevia.bean

/**
 * description: 留言页面数量统计bean
 */
data class MessageNumberBean(
    var loveMeCount: Int,
    var praiseMeCount: Int,
    var loveCount: Int, //我喜欢的
    var homeCheckCount: Int,
    var interactCount: Int,
    var snsAdminCount: Int,
    var msgCount: Int //未读消息
)
