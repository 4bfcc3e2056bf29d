/*
 * Pairs an integer user id with three mutable strings; data-class equality compares all four
 * fields.
 */
package com.caldevia.bean

data class SystemMessageBean(
    var userId: Int,
    var nickName: String,
    var avatarUrl: String,     //头像链接
    var remark: String         //介绍文字
)
