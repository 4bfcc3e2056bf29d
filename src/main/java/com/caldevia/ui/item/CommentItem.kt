/*
 * Binds one CommentListBean into a comment row with avatar, name, date, text and a delete button.
 * The delete button shows only when the comment's userId equals SPF.getKeyUserId(), and tapping it
 * hands the whole bean to the optional listener. Tapping the avatar opens the author's personal
 * home through IntentHelper, using the constructor's context. Replies get the replied-to user's
 * name in front of the text.
 */
package com.caldevia.ui.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.qcloud.tim.uikit.component.face.FaceManager
import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.CommentListBean
import com.caldevia.ui.listener.OnCommentDeleteListener
import com.caldevia.util.ImgLoadUtil
import com.caldevia.util.IntentHelper

/**
 * The listener may be null; delete taps then do nothing.
 */
class CommentItem(val context: Context,val listener: OnCommentDeleteListener?) : ViewHolderItem<CommentListBean>(){

    private var ivHead: ImageView? = null
    private var tvName:TextView?= null
    private var tvComment:TextView?= null
    private var tvTime:TextView?= null

    private var tvDelete:TextView?= null

    override fun getContentViewId(): Int {
        return R.layout.item_comment
    }

    override fun bindViews(v: View?) {
        super.bindViews(v)
        ivHead = v?.findViewById(R.id.ivHead)
        tvName = v?.findViewById(R.id.tvName)
        tvComment = v?.findViewById(R.id.tvComment)
        tvTime = v?.findViewById(R.id.tvTime)
        tvDelete = v?.findViewById(R.id.tvDelete)
    }

    override fun handleData(data: CommentListBean?, pos: Int, itemType: Int) {
        // A null bean leaves every view and click handler as it was.
        if (data!=null){
            if (data.userId ==  SPF.getKeyUserId()){//自己本人才可以删除
                tvDelete?.visibility = View.VISIBLE
            }else{
                tvDelete?.visibility = View.GONE
            }
            // The !! throws if bindViews did not find ivHead.
            ImgLoadUtil.displayCircle(ivHead!!, data.avatarUrl)
            tvName?.text = data.name
            tvTime?.text = data.discussDate

            if (EmptyUtils.isNotEmpty(data.discussParentUserName)) {
                // The range passed runs from just after "复" to just after the first "：". For a
                // parent name "AB" and content "hi", the text is "回复AB：hi", giving start 2 and end
                // 5, which covers "AB："; that range goes to FaceManager with
                // R.style.text_size12_606989_bold.
                val result = "回复" + data.discussParentUserName + "：" + data.content
                FaceManager.showEmojiText(tvComment, result, false,
                        result.indexOf("复") + 1, result.indexOf("：") + 1, R.style.text_size12_606989_bold)
            }else{
                FaceManager.handlerEmojiText(tvComment, data.content, false)
            }
            tvDelete?.setOnClickListener {
                listener?.onCommentDelete(data)
            }
            ivHead?.setOnClickListener {
                IntentHelper.intentPersonalHome(context,data.userId)
            }
        }
    }
}
