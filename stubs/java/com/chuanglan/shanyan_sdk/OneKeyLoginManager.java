// Stand-in for the Chuanglan (Shanyan) one-key login SDK's com.chuanglan.shanyan_sdk.OneKeyLoginManager (the
// vendor AAR isn't served). It reports one-key login available (1022), and its login page
// (ShanYanOneKeyActivity) hands back code 1000 with {"token": "onekey:<phone>"}: the server stand-in takes that
// token as the carrier's word for the phone number in System property "caldevia.onekeyPhone" (default
// 13800000000). Callbacks run at once on the calling thread.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.content.Intent;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager instance = new OneKeyLoginManager();

    private Context context;
    ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder().build();
    boolean finishOnLogin;
    OneKeyLoginListener oneKeyLoginListener;
    /** The login page while it is shown. */
    ShanYanOneKeyActivity authActivity;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    static String phone() {
        return System.getProperty("caldevia.onekeyPhone", "13800000000");
    }

    /** appId is not checked. */
    public void init(Context context, String appId, InitListener listener) {
        this.context = context.getApplicationContext();
        listener.getInitStatus(1022, "{\"message\":\"初始化成功\"}");
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(1022, "{\"message\":\"预取号成功\"}");
    }

    /** The stand-in's page is portrait only, so landscape is unused. */
    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        uiConfig = portrait;
    }

    /** Opens the login page; isFinish: whether the page closes itself on login (else finishAuthActivity closes it). */
    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (context == null) {
            openListener.getOpenLoginAuthStatus(1023, "{\"message\":\"未初始化\"}");
            return;
        }
        finishOnLogin = isFinish;
        oneKeyLoginListener = loginListener;
        context.startActivity(new Intent(context, ShanYanOneKeyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        openListener.getOpenLoginAuthStatus(1000, "{\"message\":\"拉起授权页成功\"}");
    }

    public void finishAuthActivity() {
        if (authActivity != null) authActivity.finish();
        authActivity = null;
    }

    /** Shows or hides the loading indicator of the login page (shown from the login click on). */
    public void setLoadingVisibility(boolean visible) {
        if (authActivity != null) authActivity.setLoading(visible);
    }
}
