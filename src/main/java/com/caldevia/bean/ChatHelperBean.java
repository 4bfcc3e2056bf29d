/*
 * Holds one phrase's text in label, which only its getter reads.
 */
package com.caldevia.bean;

/**
 * 聊天助手的一句话
 */
public class ChatHelperBean {
    private String label;

    public String getLabel() {
        return label;
    }
}
