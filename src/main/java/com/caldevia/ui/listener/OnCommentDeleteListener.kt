/*
 * Callback that passes one CommentListBean to its implementer through onCommentDelete.
 */
package com.caldevia.ui.listener

import com.caldevia.bean.CommentListBean

interface OnCommentDeleteListener {
    fun onCommentDelete(commentListBean: CommentListBean);
}
