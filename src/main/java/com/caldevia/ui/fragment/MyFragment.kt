/*
 * Builds the profile screen: a four-column grid of eight fixed menu entries plus header, VIP,
 * settings, privacy and banner views, and each click opens another screen. Grid clicks are routed
 * by the entry's title text, so the titles added in init must match the branches in onItemClick
 * and the check in showUserInfo exactly. Clicks read mInfo, shareH5Url and jumpUrl, which start
 * null and are filled only by showUserInfo, showShareInfo and showADImg. Until those run, a VIP
 * click does nothing, invite falls back to the share dialog, and a banner click does nothing.
 */
package com.caldevia.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.caldevia.R
import com.caldevia.baseutils.base.BaseFragment
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.constant.Config
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener
import com.caldevia.baseutils.utils.EmptyUtils
import com.caldevia.baseutils.utils.cache.SPF
import com.caldevia.bean.MyFragmentItemBean
import com.caldevia.bean.ShareInfoBean
import com.caldevia.bean.UserInfo
import com.caldevia.ui.activity.CommonDeceptionActivity
import com.caldevia.ui.activity.CouponActivity
import com.caldevia.ui.activity.CourtshipRequirementActivity
import com.caldevia.ui.activity.FeedBackActivity
import com.caldevia.ui.activity.MyActivityActivity
import com.caldevia.ui.activity.OpenVipActivity
import com.caldevia.ui.activity.OrderActivity
import com.caldevia.ui.activity.PersonalInformationDetailsActivity
import com.caldevia.ui.activity.PrivacySettingsActivity
import com.caldevia.ui.activity.SettingActivity
import com.caldevia.ui.activity.VipActivity
import com.caldevia.ui.activity.WebViewActivity
import com.caldevia.ui.contract.presenter.MyFragmentPre
import com.caldevia.ui.dialog.ShareDialog
import com.caldevia.ui.item.MyFragmentItem
import com.caldevia.util.ImgLoadUtil

import kotlinx.android.synthetic.main.fg_my.*

class MyFragment : BaseFragment<MyFragmentPre>(), View.OnClickListener {
    // Grid entries; each bean's title also serves as the routing key in onItemClick and
    // showUserInfo.
    private var items: ArrayList<MyFragmentItemBean> = ArrayList()
    private var adapter: BaseRecyclerAdapter<MyFragmentItemBean>? = null
    // Set only by showUserInfo with a non-null value; while it is null, VIP clicks are ignored.
    private var mInfo: UserInfo? = null
    // Created in init through initShareDialog; showShareInfo configures it only if it already
    // exists.
    private var shareDialog: ShareDialog? = null
    // When non-empty, the invite entry opens this page in a web view instead of showing the share
    // dialog.
    private var shareH5Url: String? = null
    // Banner target stored by showADImg; banner clicks are ignored while it is empty.
    private var jumpUrl: String? = null

    override fun newP(): BasePresent<*> {
        // The non-null assertion throws if the fragment has no context when the presenter is
        // created.
        return MyFragmentPre(context!!)
    }

    override fun layoutViewId(): Int {
        return R.layout.fg_my
    }

    override fun init(savedInstanceState: Bundle?) {
        initShareDialog()
        // With four columns, the eight entries below fill two rows.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 4)
        // The order of these calls is the display order; positions from clicks index into this
        // list.
        items.add(MyFragmentItemBean(R.mipmap.icon_my_activity, "我的活动"))
        items.add(MyFragmentItemBean(R.mipmap.icon_my_order, "订单"))
        items.add(MyFragmentItemBean(R.mipmap.icon_my_coupon, "优惠券"))
        items.add(MyFragmentItemBean(R.mipmap.icon_my_mate_preference, "择偶倾向"))
        items.add(MyFragmentItemBean(R.mipmap.icon_my_share, "邀请好友"))
        items.add(MyFragmentItemBean(R.mipmap.icon_my_feedback, "意见反馈"))
        items.add(MyFragmentItemBean(R.mipmap.icon_my_common_deception, "常见骗术"))
        items.add(MyFragmentItemBean(R.mipmap.icon_online_consultation, "在线咨询"))

        adapter = object : BaseRecyclerAdapter<MyFragmentItemBean>(context, items) {
            override fun setItem(viewType: Int): ViewHolderItem<*> {
                return MyFragmentItem()
            }
        }
        adapter?.setOnRecyclerItemClickListener(object : OnRecyclerItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Routing matches on title text, not position, so reordering entries is harmless.
                // A title changed here without the same change in a branch falls through to the
                // empty else and the click does nothing.
                when (items[position].title) {
                    "我的活动" -> startActivity(Intent(activity, MyActivityActivity::class.java))
                    "订单" -> startActivity(Intent(activity, OrderActivity::class.java))
                    "优惠券" -> startActivity(Intent(activity, CouponActivity::class.java))
                    "择偶倾向" -> {

                        var intent = Intent(activity, CourtshipRequirementActivity::class.java)
                        intent.putExtra("data", "detail")
                        startActivity(intent)
                    }
                    "邀请好友" -> {
                        // Until showShareInfo has stored a non-empty jump URL, this shows the
                        // share dialog, which has no title, content or URL set if showShareInfo
                        // has not run.
                        if (EmptyUtils.isNotEmpty(shareH5Url)) {
                            val intent = Intent(context, WebViewActivity::class.java)
                            intent.putExtra("url", shareH5Url)
                            intent.putExtra("type", "shareUrl")
                            startActivity(intent)
                        } else {
                            shareDialog?.show()
                        }
                    }
                    "意见反馈" -> startActivity(Intent(activity, FeedBackActivity::class.java))
                    "常见骗术" -> startActivity(Intent(activity, CommonDeceptionActivity::class.java))
                    "在线咨询" -> {
                        var intent = Intent(activity, WebViewActivity::class.java)
                        intent.putExtra("url", "https://chat.example/im_client/?web_plugin_id=YOUR_WEB_PLUGIN_ID")
                        startActivity(intent)
                    }
                    else -> {
                    }
                }
            }
        })
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        view!!.findViewById<RelativeLayout>(R.id.rlVip).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rlHead).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.llSetting).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.llPrivacySetting).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.ivAd).setOnClickListener(this)
        // Share info is requested once per init, while user info is requested in onVisible so the
        // header reloads each time the page is shown.
        p.getShareInfo()
        p.addQuery()
    }

    override fun onVisible(isVisible: Boolean) {
        super.onVisible(isVisible)
        if (isVisible)
            p.getMyFragmentInfo()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rlHead -> startActivity(Intent(activity, PersonalInformationDetailsActivity::class.java))
            R.id.rlVip -> {
                if (mInfo != null) {
                    // Only memberStatus 0 leads to the open-VIP screen. Any other value, including
                    // one that showUserInfo labels as refunding, opens VipActivity.
                    if (mInfo?.memberStatus == 0) {
                        startActivity(Intent(context, OpenVipActivity::class.java))
                    } else {
                        val intent = Intent(activity, VipActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
            R.id.llSetting -> startActivity(Intent(activity, SettingActivity::class.java))
            R.id.ivAd -> {
                if (EmptyUtils.isNotEmpty(jumpUrl)) {
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra("url", jumpUrl)
                    intent.putExtra("type", "shareUrl")
                    startActivity(intent)
                }
            }
            R.id.llPrivacySetting -> {
                val intent = Intent(activity, PrivacySettingsActivity::class.java)
                // mInfo is passed as it stands, so the extra is null if showUserInfo has not yet
                // received data.
                intent.putExtra("data", mInfo)
                startActivity(intent)
            }
        }
    }

    //图片广告处理
    fun showADImg(url: String?, jumpUrl: String?) {
        // Stored before the image check, so an empty image URL still replaces any earlier click
        // target.
        this.jumpUrl = jumpUrl
        if (EmptyUtils.isNotEmpty(url)) {
            ivAd.visibility = View.VISIBLE
            // The non-null assertion relies on isNotEmpty having rejected a null url.
            ImgLoadUtil.displayImage(ivAd, url!!)

        } else {
            ivAd.visibility = View.GONE
        }
    }

    fun showUserInfo(info: UserInfo?) {
        // A null argument is ignored, leaving the previous mInfo, text and images on screen.
        if (null != info) {
            this.mInfo = info
            // Caches the nickname and avatar in SPF so later reads of SPF see this user's values.
            SPF.setNickName(info.nickName)
            SPF.setKeyHeadurl(info.avatarUrl)
            ImgLoadUtil.displayCircle(view!!.findViewById(R.id.ivHead), info.avatarUrl)
            ImgLoadUtil.displayHeadImageGaussian(ivBigHead, info.avatarUrl)
            if (EmptyUtils.isNotEmpty(info.nickName)) {
                tvName.text = info.nickName
            } else {
                // An empty nickname falls back to the phone number stored in SPF.
                tvName.text = SPF.getPhone()
            }

            tvDegreeCompletion.text = "资料完整度 ${info.dataPercent}"
            // Writes the flags into global Config, so any other code reading Config sees these
            // values after this call.
            Config.isVip = info.vipStatus
            Config.isSVip = info.svipStatus
            // For example, status 0 shows the open prompt, 1 shows the expiry day, and 2 or any
            // other value shows the refunding text.
            if (info.memberStatus == 0) {
                tvVipStatus.text = "马上开通"
            } else if (1 == info.memberStatus) {
                tvVipStatus.text = "有效期至 ${info.vipExpireDay}"
            } else {
                tvVipStatus.text = "退款中"
            }
            if (items != null) {
                // Only the entry titled as the activity item gets the count; the full redraw below
                // refreshes its badge.
                items.forEach { v ->
                    if ("我的活动" == v.title) {
                        v.number = info.userActivityCount
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        }
    }

    fun initShareDialog() {
        shareDialog = ShareDialog(activity)
    }

    // If the dialog is null, nothing is stored, including shareH5Url.
    fun showShareInfo(info: ShareInfoBean) {
        if (shareDialog != null) {
            shareH5Url = info.jumpUrl
            shareDialog?.setShareTitle(info.label)
            shareDialog?.setShareContent(info.remark)
            shareDialog?.setShareUrl(info.url)
        }
    }
}
