/*
 * A bottom, screen-wide sheet with a slide animation that offers four choices about the user given
 * by userId: cancel, block, set a note name, or report. Block and note name close the sheet and
 * then notify the OnPullBlackListener set through setPullBlackListener. Report opens
 * ReportActivity and then closes the sheet. Cancel only closes it.
 */
package com.caldevia.ui.dialog

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.widget.TextView

import com.caldevia.R
import com.caldevia.baseutils.base.BaseDialog
import com.caldevia.baseutils.base.BasePresent
import com.caldevia.baseutils.utils.DensityUtil
import com.caldevia.ui.activity.ReportActivity
import com.caldevia.ui.contract.presenter.PullBlackDialogPre
import com.caldevia.ui.listener.OnPullBlackListener

/**
 * 拉黑、设置备注名、举报 选项弹窗
 */
class PullBlackDialog(private val context: Activity, private val userId: Int) : BaseDialog<PullBlackDialogPre>(context) {

    private var tvCancel: TextView? = null
    private var tvReport: TextView? = null
    private var tvPullBlack: TextView? = null
    private var tvSetNoteName: TextView? = null
    /**
     * Optional; when unset, the block and note-name taps only close the dialog.
     */
    private var mListener: OnPullBlackListener? = null

    override fun newP(): BasePresent<*> {
        return PullBlackDialogPre()
    }

    fun setPullBlackListener(listener: OnPullBlackListener?) {
        this.mListener = listener
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWidth(): Int {
        return DensityUtil.getScreenWidth()
    }

    override fun getWindowAnimations(): Int {
        return R.style.BottomInBottomOutAnimations
    }

    override fun layoutViewId(): Int {
        return R.layout.dialog_pull_black
    }

    override fun init() {
        tvCancel = findViewById(R.id.tvCancel)
        tvReport = findViewById(R.id.tvReport)
        tvPullBlack = findViewById(R.id.tvPullBlack)

        tvSetNoteName = findViewById(R.id.tvSetNoteName)

        tvCancel!!.setOnClickListener {
            dismiss()
        }

        tvPullBlack!!.setOnClickListener {
            // dismiss is requested before the listener is called, so the callback runs while the
            // sheet is already closing.
            dismiss()
            if (mListener != null) {
                mListener?.onPullBlack()
            }
        }

        tvSetNoteName!!.setOnClickListener {
            dismiss()
            if (mListener != null) {
                mListener?.onNoteNameSetting()
            }
        }

        tvReport!!.setOnClickListener {
            val intent = Intent(context, ReportActivity::class.java)
            // The id travels as an Int extra under "reportedUserId"; the receiving screen must
            // read that key with that type.
            intent.putExtra("reportedUserId", userId)
            // Unlike the other choices, this one starts the activity before dismissing and never
            // consults the listener.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            dismiss()
        }
    }
}
