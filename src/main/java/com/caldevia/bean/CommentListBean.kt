/*
 * Mutable data holder for one comment, with its author and the discussParentUserName it answers.
 */
package com.caldevia.bean

import java.io.Serializable

/**
 * Implements Serializable, so every field must stay serializable; all of them are currently Int or
 * String.
 */
data class CommentListBean(var id:Int,
                           var userId:Int,
                           var name:String,
                           var content:String,
                           var avatarUrl:String,
                           var discussDate:String,
                           var discussParentUserName:String) : Serializable
