// Stand-in for the Umeng push SDK's com.umeng.message.PushAgent. The served com.umeng.umsdk:push:6.0.1 AAR
// can't load under Robolectric (its classes fail the JVM's bytecode verifier: VerifyError, no stack map
// frames), and it needs Android native libraries and Umeng's servers. Registration only: register hands back a
// device token (the same on every start of the device); no push ever arrives.
package com.umeng.message;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    /** Counts an app start with Umeng's statistics: nothing to do here. */
    public void onAppStart() {
    }

    public void register(IUmengRegisterCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.onSuccess(UUID.nameUUIDFromBytes(("umeng:" + androidId).getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
    }
}
