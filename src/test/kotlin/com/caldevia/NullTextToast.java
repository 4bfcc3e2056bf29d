package com.caldevia;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's Toast, also taking a null text as Android does: ToastUtils.toastShort makes its toast with null
 * and sets the text after, and a failure callback may hand it a null message.
 */
@Implements(Toast.class)
public class NullTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setText(text);
        return toast;
    }

    @Implementation
    @Override
    protected void setText(CharSequence text) {
        super.setText(text == null ? "" : text);
    }
}
