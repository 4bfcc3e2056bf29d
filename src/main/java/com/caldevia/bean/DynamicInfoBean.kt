package com.caldevia.bean

/**
 * Every field is required, with no defaults. Equality and hashCode cover all fields, including
 * both lists, so mutating praise, counts or discussList changes equality.
 */
data class DynamicInfoBean(
    // 用户id
    var userId: Int,
    //昵称
    var nickName: String,
    //IM用户名
    var imUserName: String,
    //个人头像地址
    var avatarUrl: String,
    //是否已点赞
    var praise: Boolean,
    //动态id
    var momentsId: Int,
    //动态notes
    var notes: String,
    //动态图片/视频地址
    var picUrls: List<DynamicPicBean>,
    //时间提示
    var dateTips: String,
    //动态点赞数量
    var praiseCount: Int,
    //动态评论数量
    var discussCount: Int,
    //评论列表
    var discussList: ArrayList<CommentListBean>,
    //动态类型
    var type: Int,
    //标签
    var label: Int,
    //分类
    var category: Int,
    //是否置顶
    var top: Boolean,
    //活动id
    var activityId: Int,
    //活动标题
    var activityTitle: String,
    //副标题
    var subTitle: String,
    //缩略图
    var smallPicture: String,
    //活动链接
    var activityUrl: String,
    var svip: Int,
    //活动类型
    var activityType: Int,
    //话题
    var topic: String,
)
