package com.caldevia.bean

/*
 * 项目名称：  ZhenShuangZhuanZhuan
 * 文件名称：  UploadResultBean.kt
 * 文件描述：  返回的结果Bean
 */

data class UploadResultBean(var id: Int, var url: String, var type: String)
