// Stand-in for the Tencent IM SDK's com.tencent.imsdk.v2.V2TIMConversationListener: told when the logged-in
// user's conversations change (a message sent, received, revoked or read).
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMConversationListener {
    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }
}
