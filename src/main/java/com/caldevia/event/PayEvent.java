/*
 * An immutable payment result whose paySuccess is fixed when the event is built.
 */
package com.caldevia.event;

/**
 * 支付结果
 */
public class PayEvent {
    private final boolean paySuccess;

    public PayEvent(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }
}
