/*
 * Shows the detail screen for one moment. It reads a moment id from the launching intent, asks the
 * presenter for the details, and draws the returned bean as a header, a picture grid or web card,
 * a grid of praising users and a list of comments. Praise, comment, reply and delete actions are
 * passed to the presenter. notifyCommentList reloads with isNotify true, and
 * showActivityDetailInfo then posts a refresh event. Click handlers first set itemView,
 * discussParentUserId and mHintText. Only then do they open the shared comment dialog, and both
 * onComment and the keyboard listener read those fields back.
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.caldevia.R
import com.caldevia.baseutils.base.BaseActivity
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.decoration.RecycleViewDivider
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.baseutils.utils.DensityUtil
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.bean.ActivityDetailInfoBean
import com.caldevia.bean.CommentListBean
import com.caldevia.bean.PraiseListInfoBean
import com.caldevia.config.OfficialHomePageType
import com.caldevia.event.ActivityDetailRefreshEvent
import com.caldevia.ui.contract.presenter.ActivityDetailPre
import com.caldevia.ui.dialog.CommentDialog
import com.caldevia.ui.dialog.DeleteDynamicDialog
import com.caldevia.ui.item.CommentItem
import com.caldevia.ui.item.PraiseUserItem
import com.caldevia.ui.listener.OnCommentDeleteListener
import com.caldevia.ui.listener.OnCommentListener
import com.caldevia.ui.view.FriendsCircleImageLayout
import com.caldevia.util.ImgLoadUtil
import com.caldevia.util.IntentHelper
import com.caldevia.util.SoftKeyBoardListener
import kotlinx.android.synthetic.main.activity_activity_detail.*
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the comment dialog's listener (onComment) and as the comment rows' delete listener
 * (onCommentDelete).
 */
class ActivityDetailActivity : BaseActivity<ActivityDetailPre>(), OnCommentListener, OnCommentDeleteListener {

    /**
     * The presenter built here is the p used by every handler for network calls.
     */
    override fun newP(): BasePresent<*> = ActivityDetailPre(this)
    private var deleteDialog: DeleteDynamicDialog? = null
    /**
     * A reused buffer for the photo viewer; each picture tap clears it and refills it.
     */
    private var images = ArrayList<String>()

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {

        titleLayout?.setBottomLineVisible()

        titleLayout?.setTitle("动态详情")

        return true

    }

    override fun layoutViewId() = R.layout.activity_activity_detail

    //动态id
    private var detailId = 0

    override fun init(savedInstanceState: Bundle?) {

        // Falls back to 0 when the extra is missing; getDetailInfo then sends no request, so the
        // screen stays empty.
        detailId = intent.getIntExtra("detailId",0)

        //点赞用户列表
        rvPraise.layoutManager = GridLayoutManager(this, 8)

        // The adapter keeps a reference to praiseList, so showActivityDetailInfo must refill that
        // same list in place and never assign a new one.
        praiseAdapter = object : BaseRecyclerAdapter<PraiseListInfoBean>(this, praiseList) {
            override fun setItem(viewType: Int): ViewHolderItem<*> {
                return PraiseUserItem()
            }
        }

        // Turned off so the enclosing nscrollView does the scrolling instead of the grid.
        rvPraise.isNestedScrollingEnabled=false

        rvPraise.adapter = praiseAdapter

        //评论列表

        rvComment?.layoutManager = LinearLayoutManager(this)

        commentAdapter = object : BaseRecyclerAdapter<CommentListBean>(this, commentList) {
            override fun setItem(viewType: Int): ViewHolderItem<*> {
                return CommentItem(this@ActivityDetailActivity, this@ActivityDetailActivity)
            }
        }

        commentAdapter?.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
            override fun onItemClick(view: View?, position: Int) {

                // The keyboard listener scrolls this row so it sits above the keyboard.
                itemView = view//当前点击的View

                // position indexes commentList, so a reply targets the user who wrote the tapped
                // row.
                discussParentUserId = commentList[position].userId

                mHintText = "回复${commentList[position].name}:"

                showComentDialog(position)

            }
        })

        rvComment?.adapter = commentAdapter

        rvComment.isNestedScrollingEnabled=false

        rvComment?.addItemDecoration(RecycleViewDivider(this, 0, R.drawable.item_divider_height))

        //去评论
        ivComment?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                itemView = ivComment

                // A parent user id of 0 is sent for a comment on the moment itself, as opposed to
                // a reply to someone.
                discussParentUserId = 0

                mHintText = "写点评论"

                // The position is passed through the dialog and comes back unchanged in onComment.
                showComentDialog(0)
            }
        })

        //头像点击
        ivHead.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // activityType 1 opens the article home page; 2 and every other value open the
                // activity page.
                detailInfo?.let {
                    if (it.activityType==1){
                        IntentHelper.intentOfficialHomePage(this@ActivityDetailActivity, OfficialHomePageType.OFFICIALARTICLE)
                    }else if (it.activityType==2){
                        IntentHelper.intentOfficialHomePage(this@ActivityDetailActivity, OfficialHomePageType.OFFICIALACTIVITY)
                    }else{
                        IntentHelper.intentOfficialHomePage(this@ActivityDetailActivity, OfficialHomePageType.OFFICIALACTIVITY)
                    }
                }
            }
        })

        //点赞
        ivGiveThumbsUp?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                detailInfo?.let {
                    // The choice rests on the praise flag of the last drawn bean; nothing here
                    // changes detailInfo.praise itself.
                    if (!it.praise) {
                        // Throws if momentsId is null.
                        p.userPraise(detailInfo!!.momentsId!!)
                    } else {
                        p.userCancelPraise(detailInfo!!.momentsId!!)
                    }
                }

            }
        })

        //H5活动
        rlWebLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                detailInfo?.let {
                    // Does nothing until a detail has been loaded.
                    val intent = Intent(this@ActivityDetailActivity, WebViewActivity::class.java)
                    intent.putExtra("url", detailInfo?.activityUrl)
                    intent.putExtra("type", "activityDetail")
                    startActivity(intent)
                }
            }
        })

        // Must run before the delayed call below and before any click. Otherwise commentDialog is
        // null and showComentDialog silently does nothing.
        initCommentDialog()

        // Opens the comment dialog 200 ms after setup. It uses the default hint, and itemView is
        // still null, so the keyboard listener does not scroll.
        ivGiveThumbsUp.postDelayed(object : Runnable {
            override fun run() {
                showComentDialog(0)
            }
        }, 200)

        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                // scroll so the clicked item sits just above the keyboard
                itemView?.let {
                    // Example: item bottom at 1500px, screen 2400px tall, keyboard 800px so its top
                    // is at 1600px, 8dp = 24px at density 3 gives a scroll of 1500 - (1600 - 24) = -76px.
                    itemBottomY = getCoordinateY(it) + it.height
                    nscrollView.smoothScrollBy(0, itemBottomY - (resources.displayMetrics.heightPixels - height - DensityUtil.dip2px(8f)))
                }
            }

            override fun keyBoardHide(height: Int) {
            }
        })

        // false on the first load, so no refresh event is posted.
        getDetailInfo(false)

    }

    /**
     * Written only by the keyboard handler.
     */
    var itemBottomY: Int = 0

    var itemView: View? = null

    private var commentDialog: CommentDialog? = null

    private var mHintText: String = "写点评论" //评论弹窗hinttext

    /**
     * Nullable, but onComment unwraps it with !!, so it must never be set to null.
     */
    private var discussParentUserId: Int? = 0 //用户评论的父类id

    private var praiseList = ArrayList<PraiseListInfoBean>()

    private var praiseAdapter: BaseRecyclerAdapter<PraiseListInfoBean>? = null

    private var commentAdapter: BaseRecyclerAdapter<CommentListBean>? = null

    private var commentList = ArrayList<CommentListBean>()

    private var detailInfo: ActivityDetailInfoBean? = null

    /**
     * getLocationOnScreen fills [x, y]; index 1 is y in screen pixels, which can be compared with
     * displayMetrics.heightPixels.
     */
    private fun getCoordinateY(view: View): Int {
        val coordinateY = IntArray(2)
        view.getLocationOnScreen(coordinateY)
        return coordinateY[1]
    }

    //删除评论弹窗
    fun showDelteDialog(commentId: Int) {

        // A new dialog is built on every call. commentId is captured in the listener, so each
        // dialog deletes only its own comment.
        deleteDialog = DeleteDynamicDialog(this)

        deleteDialog?.setItemContent("删除这条评论")

        deleteDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {

            override fun onDetermine(data: Any?) {

                // The dialog closes before the request is sent, so a second confirm tap cannot
                // happen.
                deleteDialog?.dismiss()

                p.deleteDiscuss(commentId)

            }
        })

        deleteDialog?.show()
    }

    //初始化评论弹窗
    fun initCommentDialog() {
        commentDialog = CommentDialog(this)
    }

    //显示评论弹窗
    fun showComentDialog(position: Int) {

        // The hint must be set from mHintText before show so the dialog opens with the right
        // prompt. The position and this listener are set again on every call.
        commentDialog?.setHintText(mHintText)

        commentDialog?.show()

        commentDialog?.setPosition(position)

        commentDialog?.setOnCommentListener(this)

    }

    //获取动态详情
    fun getDetailInfo(isNotify: Boolean) {
        // Ids of zero or below are never requested.
        if (detailId > 0) {
            p.getActivityDetail(isNotify, detailId)
        }
    }

    //评论
    override fun onComment(content: String, position: Int) {

        // When no detail has loaded yet, the comment is dropped. Throws if userId, momentsId or
        // discussParentUserId is null.
        detailInfo?.let {
            p.addDiscuss(it.userId!!, detailInfo!!.momentsId!!, discussParentUserId!!, content, position)
        }

    }

    //刷新评论列表
    fun notifyCommentList(content: String, position: Int) {
        // content and position are not used. The input is cleared and the whole detail is
        // reloaded, so the new comment shows up from the server data.
        commentDialog?.clearEdit()
        getDetailInfo(true)
    }

    fun showActivityDetailInfo(isNotify: Boolean, info: ActivityDetailInfoBean?) {

        info?.let {

            // Only reloads set isNotify; the event carries the id, counts and praise flag so other
            // screens can update without fetching again.
            if (isNotify) {
                //发送事件通知刷新动态列表
                var event = ActivityDetailRefreshEvent(it.momentsId, it.praiseCount, it.discussCount, it.praise)
                EventBus.getDefault().post(event)
            }

            // Stored before the views are drawn; the praise, comment and web handlers act on this
            // bean.
            detailInfo = it

            if (EmptyUtils.isNotEmpty(it.notes)) {
                //标题
                tvTitle?.visibility = View.VISIBLE
                tvTitle?.setText(it.notes, true)
            } else {
                tvTitle?.visibility = View.GONE
            }

            //时间、姓名、照片
            tvTime?.text = it.dateTips
            tvName?.text = it.nickName
            ImgLoadUtil.displayCircle(ivHead!!, it.avatarUrl)

            if (it.top) {
                tvTop?.visibility = View.VISIBLE
            } else {
                tvTop?.visibility = View.GONE
            }

            // type 1 shows pictures and type 2 shows the web card. For any other type, both views
            // keep whatever visibility they had before.
            if (1 == it.type) {//图片
                rlWebLayout?.visibility = View.GONE
                multiImageView?.visibility = View.VISIBLE
                multiImageView?.setImagePicUrls(it.picUrls)
                multiImageView?.setOnItemClickListener(object : FriendsCircleImageLayout.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {

                        if (images != null) {
                            images.clear()
                        }

                        //查看大图
                        for (picBean in it.picUrls) {
                            images.add(picBean.url)
                        }

                        val intent = Intent(this@ActivityDetailActivity, PhotoActivity::class.java)
                        intent.putExtra("data", images)
                        intent.putExtra("index", position)
                        intent.putExtra("deleteCanable", false)
                        startActivity(intent)

                    }

                })
            } else if (2 == it.type) {//H5活动
                rlWebLayout?.visibility = View.VISIBLE
                multiImageView?.visibility = View.GONE
                ImgLoadUtil.displayRoundCircle(ivH5Picture!!, it.smallPicture, R.drawable.trans_bg)
                tvH5Title?.text = it.activityTitle //标题
                tvActivityTime?.text = it.subTitle //活动时间
            }

            if (it.praise) {
                ivGiveThumbsUp?.setImageResource(R.mipmap.icon_red_give_thumbs_up_unselected)
            } else {
                ivGiveThumbsUp?.setImageResource(R.mipmap.icon_give_thumbs_up_unselected)
            }

            tvPraiseNumber?.text = "" + it.praiseCount
            tvCommentNumber?.text = "" + it.discussCount

            // Null lists count as 0. Example: 3 praises and no comments show llComment and
            // llPraise and hide llDiscuss; with both empty, the whole section and the arrow are
            // hidden.
            if ((it.praiseList?.size ?: 0) != 0 || (it.discussList?.size ?: 0) != 0) {
                ivTopArrow.visibility = View.VISIBLE
                llComment.visibility = View.VISIBLE
                if ((it.praiseList?.size ?: 0) > 0) {
                    llPraise.visibility = View.VISIBLE
                } else {
                    llPraise.visibility = View.GONE
                }
                if ((it.discussList?.size ?: 0) > 0) {
                    llDiscuss.visibility = View.VISIBLE
                } else {
                    llDiscuss.visibility = View.GONE
                }
            } else {
                ivTopArrow.visibility = View.GONE
                llComment.visibility = View.GONE
            }

            // The lists are refilled in place because the adapters hold these exact instances.
            praiseList.clear()
            praiseList.addAll(it.praiseList ?: emptyList())
            praiseAdapter?.notifyDataSetChanged()

            commentList.clear()
            commentList.addAll(it.discussList ?: emptyList())
            commentAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * Deletion always goes through the confirmation dialog, keyed by the comment's id.
     */
    override fun onCommentDelete(commentListBean: CommentListBean) {
        showDelteDialog(commentListBean.id)
    }

}
