package com.caldevia.bean

/**
 * Every field is non-null. copy() is shallow, so a copy shares the picUrls, discussList and
 * praiseList instances; adding to one copy's list changes both objects and their hashCode.
 */
data class ActivityDetailInfoBean(

    /*发布动态用户的userId*/
    var userId: Int,
    /*朋友圈的momentsId*/
    var momentsId: Int,
    /*用户昵称*/
    var nickName: String,
    /* 头像图片链接*/
    var avatarUrl: String,
    /*动态类型*/
    var type: Int,
    /*是否置顶*/
    var top: Boolean,
    /*文字内容*/
    var notes: String,
    /*距离创建时间*/
    var dateTips: String,
    /*图片集合*/
    var picUrls: List<DynamicPicBean>,
    /*点赞总数*/
    var praiseCount: Int,
    /*评论总数*/
    var discussCount: Int,
    /*是否点赞*/
    var praise: Boolean,

    /*活动Id*/
    var activityId: Int,
    /*活动主题*/
    var activityTitle: String,
    /*活动内容*/
    var subTitle: String,
    /*活动图片*/
    var smallPicture: String,
    /*跳转链接*/
    var activityUrl: String,
    /*评论集合*/
    var discussList: ArrayList<CommentListBean>,
    /*点赞——用户名集合*/
    var praiseList: ArrayList<PraiseListInfoBean>,
    /*活动类型*/
    var activityType: Int
)
