// Stand-in for the Tencent IM SDK's com.tencent.imsdk.v2.V2TIMMessageManager: creates, sends, lists, revokes
// and marks read the one-to-one messages that V2TIMManager keeps in memory. sendMessage and
// getC2CHistoryMessageList take fewer arguments than the real ones (no group, priority, push info or paging).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {
    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.getInstance().msgListeners.add(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(new V2TIMTextElem(text), null);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(null, new V2TIMCustomElem(data));
    }

    /** Sends message from the logged-in user to the user receiver. */
    public void sendMessage(V2TIMMessage message, String receiver, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user == null || receiver == null || receiver.isEmpty()) {
            callback.onError(user == null ? V2TIMManager.ERR_SDK_NOT_LOGGED_IN : V2TIMManager.ERR_INVALID_PARAMETERS,
                    user == null ? "not logged in" : "no receiver");
            return;
        }
        synchronized (manager) {
            message.sender = user;
            message.receiver = receiver;
            message.timestamp = System.currentTimeMillis() / 1000;
            manager.messages.add(message);
        }
        callback.onSuccess(message);
        manager.changed(message);
    }

    /** The last count messages between the logged-in user and userID, oldest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMMessage> list = new ArrayList<>();
        synchronized (manager) {
            for (V2TIMMessage m : manager.messages) {
                if (user.equals(m.sender) && userID.equals(m.receiver) || userID.equals(m.sender) && user.equals(m.receiver)) {
                    list.add(m);
                }
            }
        }
        callback.onSuccess(new ArrayList<>(list.subList(Math.max(0, list.size() - count), list.size())));
    }

    /** Marks every message that userID sent to the logged-in user as read. */
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        boolean changed = false;
        synchronized (manager) {
            for (V2TIMMessage m : manager.messages) {
                if (!m.read && user.equals(m.receiver) && m.sender.equals(userID)) {
                    m.read = true;
                    changed = true;
                }
            }
        }
        callback.onSuccess();
        if (changed) manager.changed(null);
    }

    /** Revokes a message the logged-in user sent. */
    public void revokeMessage(V2TIMMessage message, V2TIMCallback callback) {
        if (!message.isSelf()) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "only the sender may revoke a message");
            return;
        }
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
        callback.onSuccess();
        V2TIMManager.getInstance().changed(null);
    }
}
