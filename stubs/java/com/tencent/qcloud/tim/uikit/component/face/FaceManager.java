// Stand-in for TUIKit's com.tencent.qcloud.tim.uikit.component.face.FaceManager. The stand-in has no emoji
// images, so emoji codes stay as their text.
package com.tencent.qcloud.tim.uikit.component.face;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

public class FaceManager {
    public static void handlerEmojiText(TextView comment, String content, boolean typing) {
        comment.setText(content);
    }

    /** Shows content with the text appearance styleRes on the characters from start to end (exclusive). */
    public static void showEmojiText(TextView comment, String content, boolean typing, int start, int end, int styleRes) {
        SpannableString text = new SpannableString(content);
        text.setSpan(new TextAppearanceSpan(comment.getContext(), styleRes), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        comment.setText(text);
    }
}
