// Stand-in for the Chuanglan (Shanyan) one-key login SDK's com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
