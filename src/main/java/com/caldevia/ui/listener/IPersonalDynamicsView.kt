package com.caldevia.ui.listener

import com.caldevia.baseutils.base.IView
import com.caldevia.bean.DynamicInfoBean
import com.caldevia.bean.DynamicListBean

/**
 * What PersonalDynamicsPre calls on its view: a user's moments list, either PersonalDynamicsActivity (the
 * timeline with its header) or PersonalDynamicsFragment (the moments tab of a profile page).
 */
interface IPersonalDynamicsView : IView {
    fun setHeadData(s: DynamicListBean)
    fun setDataList(list: List<DynamicInfoBean>?)
    fun stopReflushState()
    fun remindSuccess() {}
    fun refreshPraiseSuccessData(momentsId: Int)
    fun refreshCancelPraiseSuccessData(momentsId: Int)
    fun onRefresh()
    fun notifyCommentList(content: String, position: Int)
    fun upLoadHeadBg(url: String)
}
