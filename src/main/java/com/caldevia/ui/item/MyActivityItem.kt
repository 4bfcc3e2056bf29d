/*
 * Binds one activity record to a list row. bindViews looks up the views once, and handleData then
 * fills them from a MyActivityInfoBean: first the start time, title and address, then statusApp
 * picks one of three styles (2, 6 or 7). Inside those styles, status, activityMoney, payStatus and
 * lastPayTime choose the payment line and the button label. bindViews must run first, because
 * every view field stays null until it does, and the safe calls turn writes to missing views into
 * no-ops.
 */
package com.caldevia.ui.item

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.caldevia.R
import com.caldevia.baseutils.recycleview.ViewHolderItem
import com.caldevia.baseutils.utils.DateUtils
import com.caldevia.baseutils.utils.StringUtils
import com.caldevia.bean.MyActivityInfoBean

/**
 * 我的活动item
 */
class MyActivityItem(val context: Context) : ViewHolderItem<MyActivityInfoBean>() {
    /**
     * View references cached by bindViews; each one is null until bindViews runs, or if the layout
     * lacks its id.
     */
    private var tvActivityTime: TextView? = null
    private var tvActivityTitle: TextView? = null
    private var tvActivityAddress: TextView? = null
    private var tvActivityPayTime: TextView? = null
    private var btActivityFunction: TextView? = null
    private var ivActivityTitle: ImageView? = null
    private var ivActivityAddress: ImageView? = null

    override fun getContentViewId(): Int {
        return R.layout.item_my_activity
    }

    override fun bindViews(v: View?) {
        super.bindViews(v)
        tvActivityTime = v?.findViewById(R.id.tvActivityTime)
        tvActivityTitle = v?.findViewById(R.id.tvActivityTitle)
        tvActivityAddress = v?.findViewById(R.id.tvActivityAddress)
        tvActivityPayTime = v?.findViewById(R.id.tvActivityPayTime)
        btActivityFunction = v?.findViewById(R.id.btActivityFunction)
        ivActivityTitle = v?.findViewById(R.id.ivActivityTitle)
        ivActivityAddress = v?.findViewById(R.id.ivActivityAddress)
    }

    override fun handleData(data: MyActivityInfoBean?, pos: Int, itemType: Int) {
        if (data == null) return
        // The time line is written only when a start date exists; otherwise the view keeps
        // whatever text it had.
        if (data?.activityStartAt != null) {
            // Epoch millis are passed to DateUtils.getStrTime as a string, e.g. a start at 14:30
            // on 3 May gives "05月03日  <weekday>  14:30 ", with two spaces between the parts and
            // one at the end.
            tvActivityTime?.text =
                    "${DateUtils.getStrTime(
                            data.activityStartAt?.time.toString(),
                            "MM月dd日"
                    )}  ${DateUtils.getWeekOfDate(data.activityStartAt)}  ${DateUtils.getStrTime(
                            data.activityStartAt?.time.toString(),
                            "HH:mm"
                    )} "
        }
        tvActivityTitle?.text = data.activityTitle
        tvActivityAddress?.text = data.activityAddress
        // statusApp values other than 2, 6 and 7 change nothing beyond the time, title and
        // address.
        when (data.statusApp) {
            // Greys the texts and both icons and hides the payment line; the button shows
            // rejectRemark only when status is 2 and is cleared otherwise.
            2 -> {
                tvActivityPayTime?.visibility = View.GONE
                tvActivityTime?.setTextColor(ContextCompat.getColor(context, R.color.color_text_999999))
                tvActivityTitle?.setTextColor(ContextCompat.getColor(context, R.color.color_text_999999))
                tvActivityAddress?.setTextColor(ContextCompat.getColor(context, R.color.color_text_999999))
                ivActivityTitle?.setImageResource(R.mipmap.icon_activity_name_gray_bg)
                ivActivityAddress?.setImageResource(R.mipmap.icon_activity_address_gray_bg)
                if (2 == data.status) {
                    btActivityFunction?.setTextColor(ContextCompat.getColor(context, R.color.color_FF4B1C))
                    btActivityFunction?.text = data.rejectRemark
                } else {
                    btActivityFunction?.text = ""
                }
            }
            // Pink time and icons with darker body text; status 0 shows the under-review label,
            // and status 1 goes on to the fee checks.
            6 -> {
                tvActivityTime?.setTextColor(ContextCompat.getColor(context, R.color.color_FF6BAB))
                tvActivityTitle?.setTextColor(ContextCompat.getColor(context, R.color.color_text_666666))
                tvActivityAddress?.setTextColor(ContextCompat.getColor(context, R.color.color_text_666666))
                ivActivityTitle?.setImageResource(R.mipmap.icon_activity_name_pink_bg)
                ivActivityAddress?.setImageResource(R.mipmap.icon_activity_address_pink_bg)
                if (0 == data.status) {
                    tvActivityPayTime?.visibility = View.GONE
                    btActivityFunction?.setTextColor(ContextCompat.getColor(context, R.color.color_text_323232))
                    btActivityFunction?.text = "审核中"
                } else if (1 == data.status) {//审核通过
                    val activityMoney = data.activityMoney
                    // A fee above zero leads to the paid/unpaid split; zero or less counts as free
                    // and shows "已报名".
                    if (activityMoney > 0) {//收费活动
                        val payStatus = data.payStatus
                        if (payStatus) {//支付成功
                            tvActivityPayTime?.visibility = View.GONE
                            btActivityFunction?.setTextColor(ContextCompat.getColor(context, R.color.color_00AD00))
                            btActivityFunction?.text = "已支付"
                        } else {//未支付
                            tvActivityPayTime?.visibility = View.VISIBLE
                            // The full-width colon splits the label from the value. "剩余支付时间：" is 7
                            // characters, so indexOf gives 6 and the span starts at 7; with
                            // lastPayTime "12:30" the string is 12 long, and only indices 7 to 12
                            // (end exclusive) get the text_size16_323232 style. indexOf finds the
                            // label's colon first, so a colon inside lastPayTime cannot move the
                            // span.
                            val timeContent = "剩余支付时间：${data.lastPayTime}"
                            tvActivityPayTime?.text = StringUtils.setColorText(context,
                                    timeContent.indexOf("：") + 1, timeContent.length, timeContent,
                                    R.style.text_size16_323232)
                            btActivityFunction?.setTextColor(ContextCompat.getColor(context, R.color.color_text_323232))
                            // lastPayTime also acts as a closed marker: when it equals "已截止", the
                            // button says payment has closed; otherwise it asks for the
                            // registration fee.
                            if ("已截止" == data.lastPayTime) {
                                btActivityFunction?.text = "支付已截止"
                            } else {
                                btActivityFunction?.text = "支付报名费"
                            }

                        }
                    } else {//免费活动
                        tvActivityPayTime?.visibility = View.GONE
                        btActivityFunction?.setTextColor(ContextCompat.getColor(context, R.color.color_00AD00))
                        btActivityFunction?.text = "已报名"
                    }
                }
            }
            // Ended activities grey every text, icon and the button, and hide the payment line.
            7 -> {//活动结束
                tvActivityPayTime?.visibility = View.GONE
                tvActivityTime?.setTextColor(ContextCompat.getColor(context, R.color.color_text_999999))
                tvActivityTitle?.setTextColor(ContextCompat.getColor(context, R.color.color_text_999999))
                tvActivityAddress?.setTextColor(ContextCompat.getColor(context, R.color.color_text_999999))
                ivActivityTitle?.setImageResource(R.mipmap.icon_activity_name_gray_bg)
                ivActivityAddress?.setImageResource(R.mipmap.icon_activity_address_gray_bg)
                btActivityFunction?.setTextColor(ContextCompat.getColor(context, R.color.color_text_999999))
                btActivityFunction?.text = "活动已结束"
            }
        }
    }

}
