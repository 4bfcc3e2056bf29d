package com.caldevia.bean

/*
 * 项目名称：  ZhenShuangZhuanZhuan
 * 文件名称：  SystemMessageDataBean.kt
 * 文件描述：  消息
 */

data class SystemMessageDataBean(var list: MutableList<SystemMessageBean>,
                                 var totalCount: Int)
