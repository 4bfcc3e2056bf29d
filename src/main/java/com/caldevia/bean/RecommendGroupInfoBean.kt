/*
 * Data holder pairing one recommendation date string with that date's list of entries.
 */
package com.caldevia.bean

data class  RecommendGroupInfoBean (var recommendDate:String,//推荐日期
                                    var list : List<RecommendInfoBaan>)
