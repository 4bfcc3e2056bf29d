// Stand-in for the Tencent IM SDK's com.tencent.imsdk.v2.V2TIMConversationManager: the logged-in user's
// conversations, computed from the messages V2TIMManager keeps in memory.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMConversationManager {
    V2TIMConversationManager() {
    }

    public void setConversationListener(V2TIMConversationListener listener) {
        V2TIMManager.getInstance().conversationListener = listener;
    }

    /** Up to count conversations from position nextSeq on, the one with the latest message first. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMConversation> all = V2TIMManager.getInstance().conversations(user);
        int from = (int) Math.min(nextSeq, all.size());
        callback.onSuccess(new V2TIMConversationResult(all.subList(from, Math.min(all.size(), from + count))));
    }
}
