/*
 * Holds share text (label, remark) and two link strings, all mutable and non-null.
 */
package com.caldevia.bean

data class ShareInfoBean(
    var label: String,     //描述
    var remark: String,    //介绍文字
    var url: String,
    var jumpUrl: String
)
