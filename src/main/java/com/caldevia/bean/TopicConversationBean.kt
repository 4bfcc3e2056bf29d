package com.caldevia.bean

/*
 * 项目名称：  ZhenShuangZhuanZhuan
 * 文件名称：  TopicConversationBean.kt
 * 文件描述：  所有话题信息
 */

data class TopicConversationBean(var id: Int,
                                 var name: String) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var isChoose: Boolean = false
}
