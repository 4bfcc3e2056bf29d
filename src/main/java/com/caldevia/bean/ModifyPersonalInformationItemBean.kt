/*
 * Describes one row of the personal-information editing page: a fixed item name, optional
 * right-side text and an arrow flag that defaults to shown.
 */
package com.caldevia.bean

import java.io.Serializable

/**
 * des: 修改个人信息页面Bean
 */
data class ModifyPersonalInformationItemBean (var itemName:String)  : Serializable {
    // item右边内容
    var itemInfo: String? = ""
    // 右边是否显示箭头
    var isShowArrow: Boolean = true

    /**
     * Both setters return this, so calls can be chained while building an item.
     */
    fun setItemInfo(content: String): ModifyPersonalInformationItemBean {
        itemInfo = content
        return this
    }

    fun setShowArrow(showArrow: Boolean): ModifyPersonalInformationItemBean {
        isShowArrow = showArrow
        return this
    }
}
