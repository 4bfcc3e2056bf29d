/*
 * Shows a full-width prompt with a title, content text, one action button styled red or yellow,
 * and a close icon. Each setter stores its value and applies it only if the views already exist,
 * and `init` replays the stored values. This lets callers configure the dialog before or after it
 * is laid out. The dialog cannot be cancelled by back or outside touch, so it closes only through
 * the close icon or whatever the listener does on the button tap.
 */
package com.caldevia.ui.dialog;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldevia.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.baseutils.utils.EmptyUtils;

public class RightTopCloseButtonDialog extends BaseDialog implements View.OnClickListener {

    TextView tvTitle;
    TextView tvContent;
    TextView tvDialogButton;
    private String title;
    private CharSequence content;
    private String buttonContent;
    ImageView ivClose;
    /**
     * 按钮是否为红色
     */
    private boolean isRedButton = true;


    public RightTopCloseButtonDialog(Activity context) {
        super(context);
    }

    @Override
    protected int layoutViewId() {
        return R.layout.dialog_right_top_close_button;
    }

    @Override
    protected int getWidth() {
        return DensityUtil.getScreenWidth();
    }

    @Override
    protected void init() {
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        tvDialogButton = findViewById(R.id.tvDialogButton);
        ivClose = findViewById(R.id.ivClose);

        // Applies values set before the layout was inflated, when the views were still null.
        setTitle(title);
        setContent(content);
        setButtonContent(buttonContent);
        setIsRedButton(isRedButton);

        tvDialogButton.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // Back key and outside taps no longer close the dialog, leaving `ivClose` as its own exit.
        setCancelable(false);
    }

    /**
     * 设置按钮显示样式
     *
     * @param isRed true 表示按钮为红色 false 表示按钮为黄色
     */
    public void setIsRedButton(boolean isRed) {
        // Stored first so `init` can reapply the style if the button does not exist yet.
        isRedButton = isRed;
        if (isRedButton) {
            if (tvDialogButton != null) {
                tvDialogButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                tvDialogButton.setBackgroundResource(R.drawable.bg_color_e94039_radius22);
            }
        } else {
            if (tvDialogButton != null) {
                tvDialogButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7c682a));
                tvDialogButton.setBackgroundResource(R.drawable.bg_color_edd99c_radius22);
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
        // A null or empty title leaves whatever text the view already shows instead of clearing
        // it; the same holds for content and button text below.
        if (tvTitle != null && EmptyUtils.isNotEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    public void setContent(CharSequence content) {
        this.content = content;
        if (tvContent != null && EmptyUtils.isNotEmpty(content)) {
            tvContent.setText(content);
        }
    }

    public void setButtonContent(String content) {
        this.buttonContent = content;
        if (tvDialogButton != null && EmptyUtils.isNotEmpty(content)) {
            tvDialogButton.setText(content);
        }
    }

    /**
     * Convenience form that sets all four values at once; `content` is passed on as a
     * `CharSequence`.
     */
    public void setString(String title, String content, String buttonContent, boolean isRedButton) {
        setTitle(title);
        setContent(content);
        setButtonContent(buttonContent);
        setIsRedButton(isRedButton);
    }

    @Override
    public void onClick(View v) {
        // The action button does not dismiss on its own; with no listener the tap has no effect.
        if (v.getId() == R.id.tvDialogButton) {
            if (listener != null) {
                listener.onDetermine(v);
            }
        } else if (v.getId() == R.id.ivClose) {//关闭按钮
            dismiss();
        }
    }

    @Override
    public BasePresent newP() {
        return null;
    }

}
