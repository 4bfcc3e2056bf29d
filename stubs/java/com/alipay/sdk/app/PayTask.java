// Stand-in for Alipay's com.alipay.sdk.app.PayTask. The served com.alipay.sdk:alipaysdk-android:15.8.40 loads
// under Robolectric, but payV2 reaches out to Alipay's servers (DNS look-ups, seen with strace in a network
// namespace of its own) when no Alipay app is installed, and this machine may send traffic only to itself.
// With no Alipay app and no network nobody can pay, so payV2 answers at once: not paid, user cancelled.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** resultStatus 6001 (user cancelled), empty result. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
