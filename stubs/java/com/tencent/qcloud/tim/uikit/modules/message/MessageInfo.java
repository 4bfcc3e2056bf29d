// Stand-in for TUIKit's com.tencent.qcloud.tim.uikit.modules.message.MessageInfo: a message as the chat and
// conversation views show it (made by MessageInfoUtil).
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

public class MessageInfo {
    public static final int MSG_STATUS_REVOKE = 275;

    V2TIMMessage timMessage;
    String fromUser;
    boolean self;
    long msgTime;
    int status;
    Object extra;

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public String getFromUser() {
        return fromUser;
    }

    public boolean isSelf() {
        return self;
    }

    /** One-to-one chats only here. */
    public boolean isGroup() {
        return false;
    }

    public String getGroupNameCard() {
        return null;
    }

    /** Seconds since the epoch. */
    public long getMsgTime() {
        return msgTime;
    }

    /** MSG_STATUS_REVOKE once revoked. */
    public int getStatus() {
        return status;
    }

    /** The text shown for the message. */
    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
