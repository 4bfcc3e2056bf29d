package com.caldevia.bean

//点赞人列表数据（也有推荐人列表）
data class PraiseListBean(var list:List<PraiseInfoBean>,//推荐数据
                          var totalCount:Int //总资料数
) {}
