/*
 * Shows one text message with two controls, `tvGet` and `ivClose`, which both just dismiss.
 * `setSoulSootherContent` can be called before or after `init`, because the value is stored and
 * `init` reapplies it once the text view exists.
 */
package com.caldevia.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldevia.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.utils.EmptyUtils;

/**
 * 亲，您的心灵鸡汤
 */
public class SoulSootherDialog extends BaseDialog {
    private TextView tvSoulSootherContent;
    private TextView tvGet;
    private ImageView ivClose;
    /**
     * 心灵鸡汤
     */
    private String soulSootherContent;

    public SoulSootherDialog(Activity context) {
        super(context);
    }

    @Override
    public BasePresent newP() {
        return null;
    }

    @Override
    protected int layoutViewId() {
        return R.layout.dialog_soul_soother;
    }

    @Override
    protected void init() {
        tvSoulSootherContent = findViewById(R.id.tvSoulSootherContent);
        tvGet = findViewById(R.id.tvGet);
        ivClose = findViewById(R.id.ivClose);

        // Applies content that was set before the layout existed.
        setSoulSootherContent(soulSootherContent);
        tvGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置心灵鸡汤
     *
     * @param soulSootherContent
     */
    public void setSoulSootherContent(String soulSootherContent) {
        this.soulSootherContent = soulSootherContent;
        // A null or empty value is stored but leaves the currently displayed text unchanged.
        if (EmptyUtils.isNotEmpty(soulSootherContent) && tvSoulSootherContent != null) {
            tvSoulSootherContent.setText(soulSootherContent);
        }
    }

}
