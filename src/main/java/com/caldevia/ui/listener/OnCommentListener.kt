/*
 * Callback delivering a content string together with an Int position in one call.
 */
package com.caldevia.ui.listener

interface OnCommentListener {
    fun onComment(content:String,position:Int);
}
