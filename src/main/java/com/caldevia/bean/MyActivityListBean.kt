package com.caldevia.bean

/**
 * 我的活动列表JavaBean
 *
list 活动数据
totalCount 总记录数
 */
data class MyActivityListBean(var list: MutableList<MyActivityInfoBean>, var totalCount: Int)
