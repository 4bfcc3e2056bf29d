// Stand-in for TUIKit's com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean: the payload of an
// offline push, as parsed by Gson.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

public class OfflineMessageBean {
    public int version;
    public int action;
    public String content;
}
