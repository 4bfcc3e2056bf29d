// Stand-in for the Tencent IM SDK's v1 com.tencent.imsdk.TIMManager: only the logged-in user, taken from the
// in-memory V2TIMManager stand-in.
package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMManager;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    public static TIMManager getInstance() {
        return instance;
    }

    public String getLoginUser() {
        return V2TIMManager.getInstance().getLoginUser();
    }
}
