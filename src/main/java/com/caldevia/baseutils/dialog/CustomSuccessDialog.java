/*
 * Shows a non-cancelable success message that closes itself two seconds after it is shown.
 * setContent keeps the text in a field and copies it to the label once init has looked the label
 * up, so the text may be set before or after the layout exists. show then posts a delayed dismiss
 * on that label.
 */
package com.caldevia.baseutils.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.caldevia.baseutils.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.baseutils.utils.EmptyUtils;

/**
 * 自定义的 成功对话框：2秒消失
 **/
public class CustomSuccessDialog extends BaseDialog {
    private TextView tvSuccessContent;
    //显示的内容
    private String content;

    public CustomSuccessDialog(Activity context) {
        super(context);
    }

    public CustomSuccessDialog(Activity context, int themeResId) {
        super(context, themeResId);
    }

    public void setContent(String content) {
        this.content = content;

        // Before init runs the label is null, so the text is only stored for init to apply; empty
        // text leaves the current label unchanged.
        if (tvSuccessContent != null && EmptyUtils.isNotEmpty(content)) {
            tvSuccessContent.setText(content);
        }
    }


    @Override
    protected int getWidth() {
        return DensityUtil.getScreenWidth();
    }

    @Override
    public BasePresent newP() {
        return null;
    }

    @Override
    protected int layoutViewId() {
        return R.layout.dialog_custom_success_layout;
    }

    @Override
    protected void init() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tvSuccessContent = findViewById(R.id.tvSuccessContent);
        if (EmptyUtils.isNotEmpty(content)) {
            tvSuccessContent.setText(content);
        }
    }

    @Override
    public void show() {
        super.show();
        // If the label is still null after super.show(), no auto-dismiss is scheduled and the
        // dialog stays open.
        if (tvSuccessContent != null) {
            tvSuccessContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CustomSuccessDialog.this.dismiss();
                }
            }, 2000);
        }
    }
}
