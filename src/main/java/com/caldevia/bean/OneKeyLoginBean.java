/*
 * Carries the token returned by one-key login, read through getToken.
 */
package com.caldevia.bean;

/**
 * 一键登录的结果
 */
public class OneKeyLoginBean {
    private String token;

    public String getToken() {
        return token;
    }
}
