/*
 * Two values, ALI and WX, naming which payment channel to use.
 */
package com.caldevia.config;

/**
 * 支付方式
 */
public enum PayType {
    ALI,
    WX
}
