/*
 * Wraps a list of RecommendGroupInfoBean entries with a type, a date string and an integer flag.
 */
package com.caldevia.bean

data class RecommendListBean(var type: String,
                             var recommendUser: List<RecommendGroupInfoBean>,
                             var xljtRecommend:String,
    var recommendDate:String,
    var recommendFlg:Int)
