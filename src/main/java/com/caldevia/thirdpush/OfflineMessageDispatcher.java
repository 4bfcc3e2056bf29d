/*
 * Turns the Intent that opened the app from a push notification into a validated
 * OfflineMessageBean, and can open the launch screen for it. parseOfflineMessage picks the payload
 * source: the parameters saved by VIVOPushMessageReceiverImpl when there are no extras, the "ext"
 * extra when it is present, and otherwise a Xiaomi or OPPO payload chosen by device brand. Each
 * bean it parses passes through offlineMessageBeanValidCheck. Missing or rejected data yields
 * null.
 */
package com.caldevia.thirdpush;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageContainerBean;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.caldevia.app.ZSApplication;
import com.caldevia.baseutils.utils.Ld;
import com.caldevia.ui.activity.LaunchActivity;
import com.caldevia.util.BrandUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 离线消息解析类
 */

public class OfflineMessageDispatcher {
    private static final String TAG = OfflineMessageDispatcher.class.getSimpleName();

    /**
     * Returns null for a null Intent. Example: ext holding a container whose entity has version 1
     * and action 1 returns that entity.
     */
    public static OfflineMessageBean parseOfflineMessage(Intent intent) {
        Ld.i(TAG, "intent: " + intent);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            Ld.i(TAG, "bundle: " +bundle);

            // With no extras, only the saved VIVO parameters can still supply a container; if they
            // are empty, the result is null.
            if(bundle==null){
                //没有附加数据时，取VIVO推送保存的参数
                String params = VIVOPushMessageReceiverImpl.getParams();
                if(!TextUtils.isEmpty(params)){
                    return getOfflineMessageBeanFromContainer(params);
                }

                return null;
            }
            String extras = bundle.getString("ext");
            Ld.i(TAG, "push custom data ext: " + extras);

            // Without ext, where the payload sits depends on the device brand; any brand other
            // than Xiaomi or OPPO gives null.
            if (TextUtils.isEmpty(extras)) {
                if (BrandUtil.isBrandXiaoMi()) {
                    return getOfflineMessageBeanFromContainer(getXiaomiMessage(bundle));
                } else if (BrandUtil.isBrandOppo()) {
                    // The OPPO entity value is the bean itself, so it is parsed directly instead
                    // of being unwrapped from a container.
                    return getOfflineMessageBean(getOPPOMessage(bundle));
                }
                return null;
            } else {
                return getOfflineMessageBeanFromContainer(extras);
            }
        }

        return null;
    }

    /**
     * Null when there is no MiPushMessage under key_message; otherwise returns the ext entry of
     * its extra map, which may itself be null.
     */
    private static String getXiaomiMessage(Bundle bundle) {
        MiPushMessage message = (MiPushMessage) bundle.getSerializable("key_message");
        if(message == null){
            return null;
        }
        Map<String, String> extraMap = message.getExtra();
        return extraMap.get("ext");
    }

    /**
     * Logs each key it visits and stops at the first key named entity, returning that value's
     * text; null when no such key exists.
     */
    private static String getOPPOMessage(Bundle bundle) {
        String extra = null;
        Set<String> set = bundle.keySet();
        if(set != null) {
            for (Iterator<String> it = set.iterator(); it.hasNext();) {
                String key = it.next();
                Object obj = bundle.get(key);
                Ld.i(TAG, "push custom data key: " + key + " value: " + obj);
                if (TextUtils.equals("entity", key)) {
                    extra = obj.toString();
                    break;
                }
            }
        }
        return extra;
    }

    /**
     * Gson errors are caught and logged and give null, the same as empty input; a parsed container
     * is unwrapped to its entity before it is validated.
     */
    private static OfflineMessageBean getOfflineMessageBeanFromContainer(String extras) {
        if (TextUtils.isEmpty(extras)) {
            return null;
        }
        OfflineMessageContainerBean bean=null;
        try {
           bean =new Gson().fromJson(extras, OfflineMessageContainerBean.class);
        }catch (Exception e){
            //捕获转化异常的异常
            Ld.e(TAG,"getOfflineMessageBeanFromContainer: "+e.getMessage());
        }
        if(bean ==null){
            return null;
        }
        return offlineMessageBeanValidCheck(bean.entity);
    }

    /**
     * Gson parse errors are not caught here and reach the caller.
     */
    private static OfflineMessageBean getOfflineMessageBean(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        OfflineMessageBean bean = new Gson().fromJson(message, OfflineMessageBean.class);
        return offlineMessageBeanValidCheck(bean);
    }

    /**
     * 离线消息校验值
     */
    private static OfflineMessageBean offlineMessageBeanValidCheck(OfflineMessageBean bean) {
        if (bean == null) {
            return null;
        }
        // Example: version 1 with action 3 is logged and rejected as null.
        if (bean.version != 1
                || (bean.action != 1 && bean.action != 2)) {
            PackageManager pm = ZSApplication.getInstance().getPackageManager();
            String appName = String.valueOf(pm.getApplicationLabel(ZSApplication.getInstance().getApplicationInfo()));
            Ld.e(TAG, "unknown version: " + bean.version + " or action: " + bean.action);

            return null;
        }
        return bean;
    }

    /**
     * Only action 1 starts LaunchActivity; every action returns true. A null bean throws.
     */
    public static boolean redirect(OfflineMessageBean bean) {

        if (bean.action == 1) {
            Intent intent = new Intent(ZSApplication.getInstance(), LaunchActivity.class);
            // The start goes through the application context, not an Activity, so Android requires
            // NEW_TASK here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ZSApplication.getInstance().startActivity(intent);
        }
        return true;
    }
}
