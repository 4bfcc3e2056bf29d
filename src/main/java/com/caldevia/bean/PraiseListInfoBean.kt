package com.caldevia.bean

//点赞人未查看列表数据
data class PraiseListInfoBean(var userId:Int, //用户ID
                              var name:String, //用户名称
                              var avatarUrl:String //用户头像
) {}
