package com.caldevia.bean

/*
 * 项目名称：  ZhenShuangZhuanZhuan
 * 文件名称：  TablayoutItemBean.kt
 * 文件描述：  可选或不可选的使用的对象
 */

data class TablayoutItemBean(var itemName: String, var isChoose: Boolean)
