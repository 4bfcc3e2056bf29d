// Stand-in for the Tencent IM SDK's com.tencent.imsdk.v2.V2TIMManager. The served imsdk AAR carries only
// Android native code, which can't load here, so this is a plain IM kept in the app's memory: the logged-in
// user, the users' profiles and every one-to-one message (shared by whoever logs in next in this process).
// Callbacks run at once on the calling thread.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();

    /** Every one-to-one message, oldest first. */
    final List<V2TIMMessage> messages = new ArrayList<>();
    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    V2TIMConversationListener conversationListener;
    private volatile String loginUser;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(ERR_INVALID_PARAMETERS, "userID and userSig must not be empty");
            return;
        }
        loginUser = userID;
        callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        callback.onSuccess();
    }

    public void unInitSDK() {
        loginUser = null;
    }

    public String getLoginUser() {
        return loginUser;
    }

    /** Sets the fields of info that are not null on the logged-in user's profile. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        String user = loginUser;
        if (user == null) {
            callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (this) {
            V2TIMUserFullInfo profile = profiles.get(user);
            if (profile == null) profiles.put(user, profile = new V2TIMUserFullInfo());
            if (info.getNickname() != null) profile.setNickname(info.getNickname());
            if (info.getFaceUrl() != null) profile.setFaceUrl(info.getFaceUrl());
        }
        callback.onSuccess();
    }

    /** The user's conversations, the one with the latest message first. */
    synchronized List<V2TIMConversation> conversations(String user) {
        Map<String, V2TIMMessage> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (V2TIMMessage m : messages) {
            String peer = user.equals(m.sender) ? m.receiver : user.equals(m.receiver) ? m.sender : null;
            if (peer == null) continue;
            last.remove(peer);
            last.put(peer, m);
            if (user.equals(m.receiver) && !m.read) {
                Integer n = unread.get(peer);
                unread.put(peer, n == null ? 1 : n + 1);
            }
        }
        List<V2TIMConversation> list = new ArrayList<>();
        for (Map.Entry<String, V2TIMMessage> e : last.entrySet()) {
            String peer = e.getKey();
            V2TIMUserFullInfo p = profiles.get(peer);
            Integer n = unread.get(peer);
            list.add(0, new V2TIMConversation(peer, p != null && p.getNickname() != null ? p.getNickname() : peer,
                    p != null ? p.getFaceUrl() : null, n == null ? 0 : n, e.getValue()));
        }
        return list;
    }

    /** Tells the listeners of a change in the messages; newMessage is the one just sent, if any. */
    void changed(V2TIMMessage newMessage) {
        String user = loginUser;
        if (user == null) return;
        if (newMessage != null && user.equals(newMessage.receiver)) {
            for (V2TIMAdvancedMsgListener l : msgListeners) l.onRecvNewMessage(newMessage);
        }
        if (conversationListener != null) conversationListener.onConversationChanged(conversations(user));
    }
}
