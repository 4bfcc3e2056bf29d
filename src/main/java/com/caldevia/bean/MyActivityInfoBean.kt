package com.caldevia.bean

import java.util.Date

/**
 * 我的活动信息JavaBean
 *
statusApp 状态类型，1=进行中，2=待支付，3=待审核，4=已结束，5=候补
id 订单id
status 订单状态，-1=已逾期待支付，0=待支付，1=待审核，2=审核驳回，4=报名失败，5=报名成功，6=已锁座待支付，7=已锁座待审核，8=逾期拒审，9=预付款未付尾款，10=已付全款，11=预付已退款，12=关联订单
payStatus 支付状态，true=已支付，false=未支付
userId 用戶id
mobile 手机号
userName 真实姓名
nickName 昵称
itemType 订单类型code
sex 性别，0=男，1=女，2=男同,3=女同
activityId 活动id
activityTitle 活动标题
rejectRemark 驳回原因
verifyAt 审核通过时间
payAt 支付時間
lastPayTime 最晚支付時間
createAt 创建时间
activityAddress 活动地点
activityMoney 活动费用
activityStartAt 活动开始时间
activityEndAt 活动结束时间
updateAt 更新時間
redirectUrl 预付串链接
 */
data class MyActivityInfoBean(
    var statusApp: Int,
    var id: Int,
    var status: Int,
    var payStatus: Boolean,
    var userId: Int,
    var mobile: String,
    var userName: String,
    var nickName: String,
    var itemType: String,
    var sex: Int,
    var activityId: Int,
    var activityTitle: String,
    var rejectRemark: String,
    var verifyAt: String,
    var payAt: String,
    var lastPayTime: String,
    var createAt: String,
    var activityAddress: String,
    var activityMoney: Int,
    var activityStartAt: Date,
    var activityEndAt: String,
    var updateAt: String,
    var redirectUrl: String
)
