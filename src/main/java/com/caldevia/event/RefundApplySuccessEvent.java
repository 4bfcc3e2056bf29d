package com.caldevia.event;

/**
 * 申请退款成功 刷新列表
 */

public class RefundApplySuccessEvent {
}
