// Stand-in for the vivo push SDK's com.vivo.push.sdk.OpenClientPushMessageReceiver (not served): the app's
// receiver of vivo push events. The SDK hands it the notification the user tapped; no push arrives here, so
// onReceive takes nothing from the broadcast and nothing calls onNotificationMessageClicked but a test.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /** The user tapped a vivo push notification. */
    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);
}
