// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushMessage (not served): the message a Xiaomi
// push notification carries. No push arrives here, so none is ever made.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private final HashMap<String, String> extra = new HashMap<>();

    public Map<String, String> getExtra() {
        return extra;
    }
}
