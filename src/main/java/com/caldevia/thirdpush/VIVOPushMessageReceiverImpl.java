/*
 * When a notification is tapped, stores its ext value in a static field exposed by getParams. It
 * then builds an offline message from an empty Intent and redirects to it if one results. The
 * field lives only in this process and holds only the latest tap's value.
 */
package com.caldevia.thirdpush;

import android.content.Context;
import android.content.Intent;

import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * vivo 推送：点击通知时记下其 ext 参数，再打开启动页；vivo 打开的页面不带附加数据，
 * OfflineMessageDispatcher 便从这里取参数
 */
public class VIVOPushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    private static String sParams;

    public static String getParams() {
        return sParams;
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        sParams = message.getParams().get("ext");
        OfflineMessageBean bean = OfflineMessageDispatcher.parseOfflineMessage(new Intent());
        if (bean != null) {
            OfflineMessageDispatcher.redirect(bean);
        }
    }
}
