/*
 * Carries no fields, so receivers learn only that the event happened.
 */
package com.caldevia.event;

/**
 * 支付成功（质爽豆、钻石、进入聊天室）->然后更新余额
 */

public class PaySuccessEvent {

    public PaySuccessEvent() {
    }
}
