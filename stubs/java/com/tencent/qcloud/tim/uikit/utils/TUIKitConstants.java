// Stand-in for TUIKit's com.tencent.qcloud.tim.uikit.utils.TUIKitConstants: only covert2HTMLString.
package com.tencent.qcloud.tim.uikit.utils;

import android.text.TextUtils;

public class TUIKitConstants {
    /** original as text that Html.fromHtml shows unchanged. */
    public static String covert2HTMLString(String original) {
        return TextUtils.htmlEncode(original);
    }
}
