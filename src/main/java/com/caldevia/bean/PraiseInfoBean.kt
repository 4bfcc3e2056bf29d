package com.caldevia.bean

//点赞人列表数据（也有推荐人列表）
data class PraiseInfoBean (var userId:Int,
                           var nickName:String,//点赞人昵称
                           var age:Int,//点赞人年龄
                           var city:String,//点赞人所在城市
                           var avatarUrl:String, //点赞人头像
                           var aboutMe:String, //点赞人自我介绍
                           var reason:String, //落选原因
                           var dateTips:String,//推荐日期
                           var imUserName:String, //点赞人IM账号
                           var svip:Int)//SVIP等级
{}
