// Stand-in for TUIKit's com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil: builds MessageInfos from
// text, custom data or IM messages of the V2TIM stand-in.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MessageInfoUtil {
    public static MessageInfo buildTextMessage(String text) {
        return fromSelf(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    /** data: the custom message's payload, e.g. JSON. */
    public static MessageInfo buildCustomMessage(String data) {
        return fromSelf(V2TIMManager.getMessageManager().createCustomMessage(data.getBytes(StandardCharsets.UTF_8)));
    }

    /** One MessageInfo for the message, or null for no message. */
    public static List<MessageInfo> TIMMessage2MessageInfo(V2TIMMessage timMessage) {
        if (timMessage == null) return null;
        MessageInfo info = new MessageInfo();
        info.timMessage = timMessage;
        info.fromUser = timMessage.getSender();
        info.self = timMessage.isSelf();
        info.msgTime = timMessage.getTimestamp();
        info.status = timMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED
                ? MessageInfo.MSG_STATUS_REVOKE : timMessage.getStatus();
        info.extra = text(timMessage);
        List<MessageInfo> list = new ArrayList<>();
        list.add(info);
        return list;
    }

    private static MessageInfo fromSelf(V2TIMMessage timMessage) {
        MessageInfo info = new MessageInfo();
        info.timMessage = timMessage;
        info.fromUser = V2TIMManager.getInstance().getLoginUser();
        info.self = true;
        info.msgTime = System.currentTimeMillis() / 1000;
        info.extra = text(timMessage);
        return info;
    }

    /**
     * Any non-text message, image or voice alike, gets this one label here, where TUIKit picks its
     * label by the element type.
     */
    private static String text(V2TIMMessage timMessage) {
        return timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT ? timMessage.getTextElem().getText() : "[自定义消息]";
    }
}
