/*
 * Shows one post in detail: its text, its images or a web card, the users who praised it and its
 * comments, and lets the user praise, comment, reply and delete. init reads dynamicsId from the
 * Intent, builds two RecyclerView adapters over praiseList and commentList, wires the click
 * handlers and asks the DynamicsDetailPre presenter for the detail. showDynamicDetailInfo fills
 * the views, stores detailInfo and refills both lists; the praise, avatar, delete and web-card
 * handlers do nothing until detailInfo is set. Before the CommentDialog opens,
 * discussParentUserId, mHintText and itemView are set, and the delete dialog's own text decides
 * which presenter call runs.
 */
package com.caldevia.ui.activity

import android.app.Activity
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
import com.caldevia.baseutils.utils.Ld
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.CommentListBean
import com.caldevia.bean.DynamicsDetailInfoBean
import com.caldevia.bean.PraiseListInfoBean
import com.caldevia.config.OfficialHomePageType
import com.caldevia.event.DeleteDynamicsEvent
import com.caldevia.event.DynamicDetailRefreshEvent
import com.caldevia.ui.contract.presenter.DynamicsDetailPre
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

import kotlinx.android.synthetic.main.activity_dynamics_detail.*

import org.greenrobot.eventbus.EventBus

/**
 * 动态详情
 */
class DynamicsDetailActivity : BaseActivity<DynamicsDetailPre>(), OnCommentListener,
    OnCommentDeleteListener {
    private var deleteDialog: DeleteDynamicDialog? = null
    /**
     * Read from the "dynamicsId" extra; it stays 0 when the extra is missing, and getDetailInfo
     * then fetches nothing.
     */
    private var dynamicsId: Int = 0
    private var userId: Int = 0
    private var detailInfo: DynamicsDetailInfoBean? = null
    /**
     * Scratch list rebuilt from picUrls on every image tap and handed to PhotoActivity.
     */
    private var images = ArrayList<String>()
    /**
     * Backing list of the praise grid; showDynamicDetailInfo refills it in place with clear and
     * addAll, then calls notifyDataSetChanged.
     */
    private var praiseList = ArrayList<PraiseListInfoBean>()
    private var praiseAdapter: BaseRecyclerAdapter<PraiseListInfoBean>? = null
    /**
     * Backing list of the comment list. Row taps index into it by adapter position, so it must
     * match what the adapter shows.
     */
    private var commentList = ArrayList<CommentListBean>()
    private var commentAdapter: BaseRecyclerAdapter<CommentListBean>? = null
    private var commentDialog: CommentDialog? = null
    /**
     * Parent commenter passed to addDiscuss. The comment icon sets it to 0 and a comment-row tap
     * sets it to that row's userId, so it must be set before the dialog opens.
     */
    private var discussParentUserId: Int? = 0
    /**
     * View the keyboard listener keeps just above the keyboard. While it is null, as during the
     * automatic dialog opening in init, no scroll happens.
     */
    var itemView: View?=null
    var itemBottomY :Int=0
    /**
     * Hint for the next showComentDialog call: "写点评论" for a new comment, or "回复<name>:" for a
     * reply.
     */
    private var mHintText: String = "写点评论"
    override fun newP(): BasePresent<*> {
        // The returned presenter is the p used for every network action in this class.
        return DynamicsDetailPre(this)
    }

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.setBottomLineVisible()
        titleLayout?.setTitle("动态详情")
        return true
    }

    override fun layoutViewId(): Int {
        return R.layout.activity_dynamics_detail;
    }

    override fun init(savedInstanceState: Bundle?) {
        dynamicsId = intent.getIntExtra("dynamicsId", 0)
        ivMoreFuncation.visibility = View.GONE
        tvTop.visibility = View.GONE
        bottomLine.visibility = View.GONE
        //添加点赞布局
        rvPraise.layoutManager = GridLayoutManager(this, 8)
        praiseAdapter = object : BaseRecyclerAdapter<PraiseListInfoBean>(this@DynamicsDetailActivity, praiseList) {
            override fun setItem(viewType: Int): ViewHolderItem<PraiseListInfoBean> {
                return PraiseUserItem()
            }
        }
        // Nested scrolling is off so the grid moves with the outer nscrollView instead of
        // scrolling on its own.
        rvPraise.isNestedScrollingEnabled = false
        rvPraise.adapter = praiseAdapter
        //添加评论布局
        rvComment?.layoutManager = LinearLayoutManager(this@DynamicsDetailActivity)
        commentAdapter = object : BaseRecyclerAdapter<CommentListBean>(this@DynamicsDetailActivity, commentList) {
            override fun setItem(viewType: Int): ViewHolderItem<CommentListBean> {
                return CommentItem(this@DynamicsDetailActivity,this@DynamicsDetailActivity)
            }
        }
        commentAdapter?.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
            // A row tap makes the next comment a reply to that row's author and anchors the
            // keyboard scroll to the tapped row.
            override fun onItemClick(view: View?, position: Int) {
                itemView=view
                discussParentUserId = commentList.get(position).userId
                mHintText = "回复" + commentList.get(position).name + ":"
                showComentDialog(position)
            }

        })
        rvComment?.adapter = commentAdapter
        rvComment.isNestedScrollingEnabled=false
        rvComment?.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, R.drawable.item_divider_height))
        // The comment icon starts a top-level comment: parent 0, default hint, anchor on the icon
        // itself.
        ivComment?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                itemView=ivComment
                discussParentUserId = 0
                mHintText = "写点评论"
                showComentDialog(0)
            }

        })
        ivGiveThumbsUp?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The current praise flag picks the call. For example, praise == false sends
                // userPraise with the post's momentsId and owner userId.
                if (detailInfo != null) {
                    if (!detailInfo!!.praise) {
                        //尝试点赞
                        p.userPraise(detailInfo!!.momentsId, detailInfo!!.userId)
                    } else {
                        //尝试取消点赞
                        p.userCancelPraise(detailInfo!!.momentsId, detailInfo!!.userId)
                    }
                }
            }

        })
        ivHead?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (detailInfo != null) {
                    // Category 1 opens the owner's personal page. Any other category opens the
                    // official page: activityType 1 gives the article page, and 2 or any other
                    // value gives the activity page.
                    if (1 == detailInfo!!.category) {//非官方
                        //个人主页
                        IntentHelper.intentPersonalHome(this@DynamicsDetailActivity, detailInfo!!.userId)
                    } else {
                        //官方
                        when (detailInfo!!.activityType) {
                            1 -> IntentHelper.intentOfficialHomePage(this@DynamicsDetailActivity, OfficialHomePageType.OFFICIALARTICLE)
                            2 -> IntentHelper.intentOfficialHomePage(this@DynamicsDetailActivity, OfficialHomePageType.OFFICIALACTIVITY)
                            else -> IntentHelper.intentOfficialHomePage(this@DynamicsDetailActivity, OfficialHomePageType.OFFICIALACTIVITY)
                        }
                    }
                }
            }

        })

        ivDeleteDynamic?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (detailInfo != null) {
                    showDelteDialog("删除这条动态", detailInfo!!.momentsId)
                }
            }

        })
        rlWebLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (detailInfo != null) {
                    // Opens the post's activityUrl in WebViewActivity, tagged with type
                    // "activityDetail".
                    val intent = Intent(this@DynamicsDetailActivity, WebViewActivity::class.java)
                    intent.putExtra("url", detailInfo?.activityUrl)
                    intent.putExtra("type", "activityDetail")
                    startActivity(intent)
                }
            }

        })
        // Must run before any showComentDialog call; otherwise the null-safe calls on
        // commentDialog do nothing.
        initCommentDialog()
          // Opens the comment dialog automatically 200 ms after init, with position 0 and the
          // default hint. itemView is still null then, so the keyboard listener does not scroll.
          ivDeleteDynamic.postDelayed(object :Runnable{
              override fun run() {
                  showComentDialog(0)
              }

          },200)
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                itemView?.let {
                    // Scroll distance is the tapped view's bottom on screen minus the keyboard top
                    // (screen height minus keyboard height) plus 8dp. For example, a 2400px screen,
                    // a bottom of 1500px, a keyboard of 800px and 8dp = 24px give a scroll of -76px.
                    // A negative result scrolls up.
                    itemBottomY =  itemView!!.getCoordinateY()+ itemView!!.height
                    // heightPixels minus the keyboard height is the keyboard's top edge; 8dp more
                    // keeps a gap above it.
                    val scroll = itemBottomY-(resources.displayMetrics.heightPixels-height-DensityUtil.dip2px(8f))
                    Ld.i("dms","SoftKeyBoardScollHeight============"+scroll)
                    nscrollView.smoothScrollBy(0,scroll)
                }

            }

            override fun keyBoardHide(height: Int) {

            }

        })
        // false means the first load posts no DynamicDetailRefreshEvent.
        getDetailInfo(false)
    }

    /**
     * Returns the view's top edge in screen pixels (index 1 of getLocationOnScreen). The scroll
     * math needs screen coordinates because the keyboard height is measured from the screen
     * bottom.
     */
    private fun View.getCoordinateY():Int{
        var location =IntArray(2)
        this.getLocationOnScreen(location)
        return  location[1]
    }
    /**
     * A new dialog is built on each call. itemContent is both the shown text and the switch:
     * "删除这条动态" calls removeDynamic and "删除这条评论" calls deleteDiscuss with deleteId. Any other text
     * only closes the dialog, so the callers' strings must match these exactly.
     */
    fun showDelteDialog(itemContent: String, deleteId: Int) {
        deleteDialog = DeleteDynamicDialog(this)
        deleteDialog?.setItemContent(itemContent)
        deleteDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            override fun onDetermine(obj: Any?) {
                deleteDialog?.dismiss()
                if ("删除这条动态".equals(itemContent)) {
                    p.removeDynamic(deleteId)
                } else if ("删除这条评论".equals(itemContent)) {
                    p.deleteDiscuss(deleteId)
                }
            }

        })
        deleteDialog?.show()
    }

    fun initCommentDialog() {
        commentDialog = CommentDialog(this)
    }

    /**
     * Sets the hint before showing, then records the position and re-registers this activity as
     * the listener, so onComment receives the typed text.
     */
    fun showComentDialog(position: Int) {
        commentDialog?.setHintText(mHintText)
        commentDialog?.show()
        commentDialog?.setPosition(position)
        commentDialog?.setOnCommentListener(this@DynamicsDetailActivity)
    }

    fun getDetailInfo(isNotify: Boolean) {
        // Ids of 0 or below, including a missing extra, skip the request.
        if (dynamicsId > 0) {
            p.getDynamicsDetail(isNotify, dynamicsId)
        }
    }

    override fun onComment(content: String, position: Int) {
        if (detailInfo != null) {
            // Needs loaded detail. It sends the post owner's userId, momentsId, the parent set by
            // the last tap, the text and the dialog position. A reply to a row whose userId is 5
            // passes 5; the comment icon passes 0.
            p.addDiscuss(detailInfo!!.userId, detailInfo!!.momentsId, discussParentUserId!!, content, position)
        }
    }

    fun notifyCommentList(content: String, position: Int) {
        // After a comment is added, the editor is cleared and the whole detail is reloaded with
        // isNotify true, rather than the new comment being inserted locally.
        commentDialog?.clearEdit()
        getDetailInfo(true)
    }

    fun showDynamicDetailInfo(isNotify: Boolean, info: DynamicsDetailInfoBean?) {
        // A null info leaves the screen unchanged.
        info?.apply {
            if (isNotify) {
                // Reports the fresh counts and praise flag on the EventBus only for reloads, not
                // for the first load.
                EventBus.getDefault().post(DynamicDetailRefreshEvent(momentsId, praiseCount, discussCount, praise))
            }
            // A type of 1 shows the range label; any other type hides it.
            if (1 == type) {
                tvDynamicsRange.visibility = View.VISIBLE
            } else {
                tvDynamicsRange.visibility = View.GONE
            }
            // The delete icon appears only when the post's owner matches the user id stored in
            // SPF.
            if (this@apply.userId == SPF.getKeyUserId()) {
                ivDeleteDynamic.visibility = View.VISIBLE
            } else {
                ivDeleteDynamic.visibility = View.GONE
            }
            // Stored here; from this point on, the praise, avatar, delete and web-card handlers
            // act.
            detailInfo = this@apply
            if (EmptyUtils.isNotEmpty(notes)) {
                tvTitle?.visibility = View.VISIBLE
                tvTitle?.setText(notes, true)
            } else {
                tvTitle?.visibility = View.GONE
            }
            tvTime?.text = dateTips
            tvName?.text = nickName
            ImgLoadUtil.displayCircle(ivHead, avatarUrl)
            multiImageView?.setImagePicUrls(picUrls)
            // A label of 1 means an image post with a tappable grid; any other label shows the web
            // card with thumbnail, title and subtitle.
            if (1 == label) {
                rlWebLayout?.visibility = View.GONE
                multiImageView?.visibility = View.VISIBLE
                multiImageView?.setImagePicUrls(picUrls)
                multiImageView?.setOnItemClickListener(object : FriendsCircleImageLayout.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        // Rebuilt on every tap, so the viewer always gets the current picUrls and
                        // opens at the tapped index, with deleting turned off.
                        images.clear()
                        picUrls.forEach {
                            images.add(it.url)
                        }
                        val intent = Intent(this@DynamicsDetailActivity, PhotoActivity::class.java)
                        intent.putExtra("data", images)//大图显示数据  URL字符串
                        intent.putExtra("index", position)//大图需要显示的位置
                        intent.putExtra("deleteCanable", false)//大图是否能删除
                        startActivity(intent)
                    }

                })
            } else {
                rlWebLayout?.visibility = View.VISIBLE
                multiImageView?.visibility = View.GONE
                ImgLoadUtil.displayRoundCircle(ivH5Picture, smallPicture, R.drawable.trans_bg)
                tvH5Title?.text = activityTitle
                tvActivityTime?.text = subTitle
            }
            //点赞 已点赞： R.mipmap.icon_red_give_thumbs_up_unselected  未点赞:R.mipmap.icon_give_thumbs_up_unselected

            if (praise) {
                ivGiveThumbsUp?.setImageResource(R.mipmap.icon_red_give_thumbs_up_unselected)
            } else {
                ivGiveThumbsUp?.setImageResource(R.mipmap.icon_give_thumbs_up_unselected)
            }
            // The string concatenation turns the counts into text; for example, praiseCount 3
            // shows "3".
            tvPraiseNumber?.text = "" + praiseCount
            tvCommentNumber?.text = "" + discussCount
            //点赞或者评论大于0时显示,否则不显示
            if ((praiseList != null && praiseList.size != 0) || (discussList != null && discussList.size != 0)) {
                // The arrow and the outer block show when either list has items, and each inner
                // section shows only for its own non-empty list.
                ivTopArrow.visibility = View.VISIBLE
                llComment.visibility = View.VISIBLE
                if (praiseList != null && praiseList.size > 0) {
                    llPraise.visibility = View.VISIBLE
                } else {
                    llPraise.visibility = View.GONE
                }
                if (discussList != null && discussList.size > 0) {
                    llDiscuss.visibility = View.VISIBLE
                } else {
                    llDiscuss.visibility = View.GONE
                }
            } else {
                ivTopArrow.visibility = View.GONE
                llComment.visibility = View.GONE
            }
            // Inside apply, a bare praiseList resolves to the bean's list, so the activity's list
            // needs the explicit qualifier. The bean's null lists become empty lists.
            this@DynamicsDetailActivity.praiseList.clear()
            this@DynamicsDetailActivity.praiseList.addAll(praiseList ?: emptyList())
            praiseAdapter?.notifyDataSetChanged()
            commentList.clear()
            commentList.addAll(discussList ?: emptyList())
            commentAdapter?.notifyDataSetChanged()
        }
    }

    override fun onCommentDelete(commentListBean: CommentListBean) {
        // Called from CommentItem; the comment's id becomes the deleteId for deleteDiscuss.
        showDelteDialog("删除这条评论", commentListBean.id)
    }

    fun deleteSuccess() {
        // Posts DeleteDynamicsEvent, returns RESULT_OK with an empty Intent to the caller and
        // closes this screen.
        EventBus.getDefault().post(DeleteDynamicsEvent())
        val intent = Intent()
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
