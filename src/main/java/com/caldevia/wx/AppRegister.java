/*
 * Registers the app with the WeChat Open SDK whenever this receiver gets a broadcast, creating a
 * new IWXAPI each time with a null app id.
 */
package com.caldevia.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);

        wxApi.registerApp("YOUR_WX_APP_ID");

    }

}
