// Stand-in for the Chuanglan (Shanyan) one-key login SDK's com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
