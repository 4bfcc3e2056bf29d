/*
 * Plain data class holding one ad's ids, text, image URL and two jump URLs.
 */
package com.caldevia.bean

data class AdBean(
    var id: Int,
    var configId: Int,
    var content: String,
    var imgUrl: String,
    var jumpUrl: String,
    var jumpUrlInner: String
)
