/*
 * Holds one person's profile as mutable properties, all declared non-null, so text fields need a
 * string even when empty.
 */
package com.caldevia.bean

data class LoveInfoBean(var userId: Int,
                        var nickName: String,
                        var age: Int,
                        var city: String,
                        var avatarUrl: String,
                        var aboutMe: String,
                        var reason: String,
                        var dateTips: String,
                        var imUserName: String,
                        var svip: Int)
