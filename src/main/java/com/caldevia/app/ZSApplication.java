/*
 * initMainProcess runs four separate start-up steps. Only two of them keep state: push
 * registration, in Constants.umToken, and the lifecycle counter, in its callback's own fields. The
 * counter turns activity start and stop calls into foreground and background transitions. It
 * broadcasts them only while a session key is stored, so a logged-out app sends nothing. loginExit
 * clears local login state, then hands off to the login screen through an EventBus event and a
 * new-task intent.
 */
package com.caldevia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.caldevia.baseutils.base.BaseApplication;
import com.caldevia.baseutils.event.AppExit;
import com.caldevia.baseutils.utils.EmptyUtils;
import com.caldevia.baseutils.utils.Ld;
import com.caldevia.baseutils.utils.cache.SPF;
import com.caldevia.broadcast.OfflineBroadCast;
import com.caldevia.ui.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's Application: in the main process it registers for push (the device token goes up with the
 * login), starts the one-key login SDK and the WeChat API, and tells OfflineBroadCast when the last of
 * its screens stops and when one starts again; loginExit is the logout the server asks for (code 100001).
 */
public class ZSApplication extends BaseApplication {

    /**
     * Assigned in initMainProcess and read statically elsewhere; it is null until initMainProcess
     * has run.
     */
    public static IWXAPI iwxapi;

    /**
     * The cast holds only while the Application object stored in BaseApplication is a
     * ZSApplication; any other class makes it throw ClassCastException.
     */
    public static ZSApplication getInstance() {
        return (ZSApplication) BaseApplication.getInstance();
    }

    @Override
    public void initMainProcess() {
        //友盟推送注册
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // This callback can come after start-up, and until it does Constants.umToken keeps
                // its "" default.
                Constants.umToken = deviceToken;
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failure is only logged, so the token stays at "".
                Ld.e("dms", "umeng register failed: " + code + " " + msg);
            }
        });
        //闪验一键登录
        OneKeyLoginManager.getInstance().init(this, "YOUR_SHANYAN_APP_ID", new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                Ld.i("dms", "shanyan init: " + code + " " + result);
            }
        });
        //微信
        iwxapi = WXAPIFactory.createWXAPI(this, null);
        // registerApp is called on the instance just created, before any other code can use
        // iwxapi.
        iwxapi.registerApp("YOUR_WX_APP_ID");
        //前后台切换
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // started counts activities between onStart and onStop. background records that the
            // count has already dropped to zero once, so the first start at launch sends no online
            // broadcast.
            private int started;
            private boolean background;

            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment tests the old count, so only a 0→1 change qualifies. At
                // launch started is 0 and background is false, so nothing is sent. After Home the
                // count drops 1→0 and sets background. On return, 0→1 with background true sends
                // the online broadcast.
                if (started++ == 0 && background) {
                    background = false;
                    if (EmptyUtils.isNotEmpty(SPF.getKeySession()))
                        sendBroadcast(new Intent(OfflineBroadCast.APPOnLINENOFITY).setPackage(getPackageName()));
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The pre-decrement tests the new count. Within the app a new activity starts
                // before the old one stops, so the count stays at 1 or more and only leaving the
                // app reaches 0.
                if (--started == 0) {
                    background = true;
                    // setPackage limits the broadcast to receivers in this app's package.
                    if (EmptyUtils.isNotEmpty(SPF.getKeySession()))
                        sendBroadcast(new Intent(OfflineBroadCast.APPOFFLINENOFITY).setPackage(getPackageName()));
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 登录失效：退出 IM，清除登录信息，关闭所有页面，打开登录页
     */
    @Override
    public void loginExit() {
        // The IM logout runs asynchronously; the steps below don't wait for it, and its failure is
        // only logged.
        TUIKit.logout(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Ld.i("dms", "imLogout errorCode = " + errCode + ", errorInfo = " + errMsg);
            }
        });
        // Stored login data is cleared first, so screens reacting to AppExit or the login page see
        // no session.
        SPF.quitLogin();
        EventBus.getDefault().post(new AppExit());
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK is required because this starts an activity from the Application context rather
        // than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
