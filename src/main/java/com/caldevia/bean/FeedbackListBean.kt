/*
 * Immutable, serializable record of one feedback entry: category, content, reply, create and
 * update stamps, and picture URLs.
 */
package com.caldevia.bean

import java.io.Serializable

data class FeedbackListBean(
    val id: Int,
    val configId: Int,
    val userId: Int,
    val category: String,
    val content: String,
    val reply: String,
    val createAt: String,
    val createUser: String,
    val updateAt: String,
    val updateUser: String,
    val picUrls: List<String>
) : Serializable
