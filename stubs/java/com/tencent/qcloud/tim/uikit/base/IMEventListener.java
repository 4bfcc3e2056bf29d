// Stand-in for TUIKit's com.tencent.qcloud.tim.uikit.base.IMEventListener: the IM events the app listens to.
// The in-memory IM never logs a user out by itself, so onForceOffline and onUserSigExpired are never called.
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

public abstract class IMEventListener {
    public void onForceOffline() {
    }

    public void onUserSigExpired() {
    }

    public void onRefreshConversation(List<V2TIMConversation> conversations) {
    }

    public void onNewMessage(V2TIMMessage msg) {
    }
}
