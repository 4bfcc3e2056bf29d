/*
 * Has no fields; posting the bare type is the entire message.
 */
package com.caldevia.event;

/**
 * 聊天界面返回文字再去刷新消息列表，防止消息列表未更新
 */

public class RefreshChatMessageEvent {

    public RefreshChatMessageEvent() {
    }
}
