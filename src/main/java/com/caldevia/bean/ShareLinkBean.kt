/*
 * Groups a link with its title and description as mutable non-null strings.
 */
package com.caldevia.bean

data class ShareLinkBean(
    var url: String,     //请求链接
    var title: String,
    var desc: String
)
