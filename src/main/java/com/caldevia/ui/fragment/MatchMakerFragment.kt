/*
 * Shows a paged list of matchmakers and handles each row's booking button. Rows are built by
 * MatchMakerItem with this fragment as their listener, so a tap comes back to onButtonClick. For
 * VIP users that method picks a dialog or a booking request by reserveStatus; everyone else gets
 * an offer to open membership. The presenter loads pages through onRefresh and loadMore, and
 * pageNum moves forward only in onLoadMoreArrived.
 */
package com.caldevia.ui.fragment

import android.content.Intent
import android.os.Bundle

import com.caldevia.R
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.base.BaseListFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.constant.Config
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.utils.StringUtils
import com.caldevia.bean.MatchMakerListBean
import com.caldevia.config.AppointmentType
import com.caldevia.ui.activity.OpenVipActivity
import com.caldevia.ui.contract.presenter.MatchMakerPre
import com.caldevia.ui.dialog.AppointmentMatchmakerDialog
import com.caldevia.ui.dialog.RightTopCloseButtonDialog
import com.caldevia.ui.item.MatchMakerItem
import com.caldevia.ui.listener.OnMatchMakerFragmentItemButtonClickListener
import com.caldevia.util.IntentHelper

class MatchMakerFragment : BaseListFragment<MatchMakerListBean, MatchMakerPre>(), OnMatchMakerFragmentItemButtonClickListener {

    private val PAGESIZE = 10
    /**
     * Number of the last page that has arrived; onRefresh resets it to 1.
     */
    private var pageNum: Int = 1
    private var reservedDialog: RightTopCloseButtonDialog? = null
    private var openVipDialog: RightTopCloseButtonDialog? = null
    private var dialog: AppointmentMatchmakerDialog? = null
    /**
     * Row of the last tapped button, read by the confirm handler built in showDialog, including
     * the dialog that appointSuccess opens.
     */
    private var info: MatchMakerListBean?=null

    override fun newP(): BasePresent<*> {
        // The !! throws if the fragment has no context when the presenter is created.
        return MatchMakerPre(context!!)
    }

    override fun setRefreshMode(): Int {
        return 0
    }

    override fun initItem(viewType: Int): ViewHolderItem<MatchMakerListBean> {
        // Every view type gets the same item, and passing this fragment wires the row's button
        // back to onButtonClick.
        return MatchMakerItem(context!!, this@MatchMakerFragment) as ViewHolderItem<MatchMakerListBean>
    }

    override fun initData(savedInstanceState: Bundle?) {

        setBackgroundResource(R.mipmap.icon_matchmakerfragment_bg)
    }

    override fun onButtonClick(position: Int) {
        if (mData[position] != null) {
            // Stored before the VIP check, so it is set even when only the membership dialog
            // appears.
            info = mData[position]
            if (Config.isVip) {
                // Status values other than 0, 1 and 2 match no branch, so nothing is shown or
                // sent.
                when (mData[position].reserveStatus) {
                    0 -> {//非工作时间
                        showDialog("非工作时间", "", mData[position].remark, "知道了", AppointmentType.NONWORKINGTIME)
                    }
                    1 -> {//可预约
                        // Sends the booking request for this matchmaker's userId; no dialog is
                        // opened from here.
                        getP().appointmentMatchMaker(mData[position].userId)
                    }
                    2 -> {//满员

                        val content = "预约 ${mData[position].nickName} 的用户已满员，请明日再来，或选择其它红娘预约。"
                        // The start offset is one past the first "约" and the end is the first "的".
                        // For a nickname "Li", the content starts "预约 Li 的", so the offsets are 2
                        // and 6, which bracket the nickname and its spaces.
                        val builder = StringUtils.setColorText(context, content.indexOf("约", 0, false) + 1, content.indexOf("的", 0, false), content, R.style.text_size14_e94039_bold)
                        showDialog("今日预约已满", builder, "", "知道了", AppointmentType.FULLAPPOINTMENT)
                    }
                }
            } else {
                showOpenVipDialog()
            }
        }
    }

    override fun loadMore() {
        // The page number is raised only once the page arrives, so every load-more asks for the
        // next page of PAGESIZE items.
        getP().getMatchMakerList(pageNum + 1, PAGESIZE)
    }

    override fun onLoadMoreArrived() {
        pageNum++
    }

    override fun onRefresh() {
        pageNum = 1
        getP().getMatchMakerList(pageNum, PAGESIZE)
    }

    /**
     * 已预约 dialog
     */
    fun showReservedDialog() {
        // A new dialog is built on every call, replacing the previous reference.
        reservedDialog = RightTopCloseButtonDialog(activity)
        reservedDialog?.setString("已有预约", "您今日已预约其他红娘，无法再次预约哦。", "知道了", true)
        reservedDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            override fun onDetermine(o: Any) {
                reservedDialog?.dismiss()
            }
        })
        reservedDialog?.show()
    }

    /**
     * 权益 dialog
     */
    protected fun showOpenVipDialog() {
        openVipDialog = RightTopCloseButtonDialog(activity)
        openVipDialog?.setString("会员专属权益", "开通会员，享受红娘专属定制一对一服务，更快更准找到心仪的TA。", "立即开通", false)
        openVipDialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            override fun onDetermine(o: Any) {
                // The dialog is dismissed first, and then the membership screen is started.
                openVipDialog?.dismiss()
                startActivity(Intent(context,OpenVipActivity::class.java))
            }
        })
        openVipDialog?.show()
    }

    /**
     * 预约成功
     */
    fun appointSuccess() {
        showDialog("预约成功", "红娘已接收到您的预约，将很快回复。您可以给红娘留言，说明遇到的相亲问题或需求。", "", "立即咨询", AppointmentType.APPOINTMENTSUCESS)
    }

    /**
     * 展示友好弹窗
     */
    fun showDialog(title: String, content: CharSequence, workTime: String, buttonContent: String, type: AppointmentType) {
        // Each call builds a fresh dialog and replaces the field, so only the latest one stays
        // referenced.
        dialog = AppointmentMatchmakerDialog(act)
        dialog?.setTitle(title)
        dialog?.setContent(content)
        dialog?.setWorkTime(workTime)
        dialog?.setButtonContent(buttonContent)
        dialog?.setAppointmentType(type)
        dialog?.setOnDialogListener(object : BaseDialog.OnDialogListener() {
            override fun onDetermine(o: Any?) {
                // Does nothing while info is null, that is, before any row's button has been
                // tapped.
                info?.run {
                    IntentHelper.intentChat(context,userId,imUserName,nickName,avatarUrl,userType,serverStatus)
                }
            }
        })
        dialog?.show()
    }
}
