/*
 * Shows an iOS-style alert with an optional title, a message, a confirm button and a cancel
 * button, and reports clicks to a listener held by the base class. Each setter stores its value
 * and updates the view only if init has bound it. init then replays every stored value, so values
 * may be set before or after the layout is built. Clicking either button closes the dialog before
 * the listener is told.
 */
package com.caldevia.baseutils.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.caldevia.baseutils.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.baseutils.utils.EmptyUtils;

/**
 * 系统IOS样式
 **/
public class SystemIOSDialog extends BaseDialog implements View.OnClickListener {
    //标题
    private String title;
    //内容
    private CharSequence content;
    //取消
    private String cancel;
    //确定
    private String determine;
    //是否取消
    private boolean iscancel = true;

    TextView tvDialogTitle;
    TextView tvDialogInfo;
    TextView tvDialogCancel;
    View tvDialogLine;
    TextView tvDialogDetermine;

    public SystemIOSDialog(Activity act) {
        super(act);
    }

    @Override
    protected int layoutViewId() {
        return R.layout.dialog_ios_system;
    }

    @Override
    protected int getWidth() {
        return DensityUtil.getScreenWidth();
    }

    @Override
    protected void init() {
        tvDialogTitle = findViewById(R.id.tv_dialog_title);
        tvDialogInfo = findViewById(R.id.tv_dialog_info);
        tvDialogCancel = findViewById(R.id.tv_dialog_cancel);
        tvDialogLine = findViewById(R.id.tv_dialog_line);
        tvDialogDetermine = findViewById(R.id.tv_dialog_determine);
        // Replays values set before the views existed; with nothing set, the title and message are
        // hidden and the button texts keep their layout defaults.
        setTitle(title);
        setContent(content);
        setDetermine(determine);
        setCancel(cancel);
        iscancel(iscancel);

        tvDialogCancel.setOnClickListener(this);
        tvDialogDetermine.setOnClickListener(this);

        // The back key and outside taps do not close the dialog.
        setCancelable(false);
    }

    public void setTitle(String title) {
        this.title = title;
        if (tvDialogTitle != null) {
            // An empty title hides the view instead of leaving blank space.
            if (EmptyUtils.isNotEmpty(title)) {
                tvDialogTitle.setText(title);
                tvDialogTitle.setVisibility(View.VISIBLE);
            } else {
                tvDialogTitle.setVisibility(View.GONE);
            }

        }
    }

    public void setContent(CharSequence content) {
        this.content = content;
        if (tvDialogInfo != null) {
            if (EmptyUtils.isNotEmpty(content)) {
                tvDialogInfo.setText(content);
                tvDialogInfo.setVisibility(View.VISIBLE);
                //添加事件，对文本进行判断
                tvDialogInfo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        //避免重复调用
                        tvDialogInfo.getViewTreeObserver().removeOnPreDrawListener(this);
                        //文本占的行数大于1 设置文本对齐方式 居左
                        if (tvDialogInfo.getLineCount() > 1) {
                            tvDialogInfo.setGravity(Gravity.LEFT);
                        }
                        //文本占的行数为1 设置文本对齐方式 居中
                        else {
                            tvDialogInfo.setGravity(Gravity.CENTER);
                        }
                        // Returning false skips this frame so the text is never drawn with the old
                        // alignment; a new traversal follows.
                        return false;
                    }
                });
            } else {
                tvDialogInfo.setVisibility(View.GONE);
            }

        }
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
        // An empty label leaves the button text unchanged rather than clearing it.
        if (EmptyUtils.isNotEmpty(cancel) && tvDialogCancel != null) {
            tvDialogCancel.setText(cancel);
        }
    }

    public void setDetermine(String determine) {
        this.determine = determine;
        if (EmptyUtils.isNotEmpty(determine) && tvDialogDetermine != null) {
            tvDialogDetermine.setText(determine);
        }
    }

    /**
     * The divider is hidden together with the cancel button, so a lone confirm button has no
     * leftover separator.
     */
    public void iscancel(boolean iscancel) {
        this.iscancel = iscancel;
        if (tvDialogCancel != null) {
            tvDialogCancel.setVisibility(iscancel ? View.VISIBLE : View.GONE);
        }
        if (tvDialogLine != null) {
            tvDialogLine.setVisibility(iscancel ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Runs all five setters in the same order that init uses.
     */
    public void setString(String title, String content, String determine, String cancel, boolean iscancel) {
        setTitle(title);
        setContent(content);
        setDetermine(determine);
        setCancel(cancel);
        iscancel(iscancel);
    }


    /**
     * These getters return null until init has bound the layout.
     */
    public TextView getTvDialogCancel() {
        return tvDialogCancel;
    }

    public TextView getTvDialogDetermine() {
        return tvDialogDetermine;
    }

    public TextView getTvDialogInfo() {
        return tvDialogInfo;
    }

    public TextView getTvDialogTitle() {
        return tvDialogTitle;
    }

    @Override
    public BasePresent newP() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so the listener runs after it has closed; onDetermine is
        // passed null.
        dismiss();
        if (v.getId() == R.id.tv_dialog_determine) {
            if (listener != null) {
                listener.onDetermine(null);
            }
        }
        if (v.getId() == R.id.tv_dialog_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

}
