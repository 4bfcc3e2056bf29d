/*
 * Callbacks a dynamic feed row uses to report user actions, each keyed by the row position.
 */
package com.caldevia.ui.item

import android.view.View

interface OnDynamicItemListener {

    // 更多按钮操作
    fun moreFunction(position: Int)

    // 点赞
    fun onPraise(position: Int)

    fun cancelPraise(position: Int)

    // 开始编辑
    fun comment(position:Int, view: View)

    //打招呼
    fun sayHi(position: Int)

    //删除
    fun delete(position: Int)

}
