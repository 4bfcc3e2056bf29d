package com.caldevia.ui.listener

import android.view.View

/**
 * Hobby list callbacks: tap, add and delete; onAddItem carries no position.
 */
interface OnHobbyRecyclerItemClickListener {

    /**
     * 条目点击
     *
     * @param view     itemView
     * @param position 点击位置
     */
    fun onItemClick(view: View, position: Int)

    /**
     * 添加爱好
     */
    fun onAddItem()

    /**
     * 编辑状态下点击删除按钮的回调
     *
     * @param position 被删除条目位置
     */
    fun onDeleteItem(position: Int)
}
