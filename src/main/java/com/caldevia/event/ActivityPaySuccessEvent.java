package com.caldevia.event;

/**
 * 活动支付成功 支付成功后刷新活动列表
 */

public class ActivityPaySuccessEvent {
}
