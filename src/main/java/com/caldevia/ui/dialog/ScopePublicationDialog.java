/*
 * Shows a full-width bottom sheet with three publication-scope choices and a cancel option. Each
 * choice reports a fixed integer code to the optional `OnDialogItemClickListener`, and none of
 * them dismiss the dialog. Only cancel closes it.
 */
package com.caldevia.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.caldevia.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.utils.DensityUtil;

public class ScopePublicationDialog extends BaseDialog {


    private TextView tvHOt;
    private TextView tvSelf;
    private TextView tvCancel;
    /**
     * Optional; while null, taps on the three choices are ignored.
     */
    private OnDialogItemClickListener onDialogItemClickListener;
    private TextView tvOneSelf;

    public ScopePublicationDialog(Activity context) {
        super(context);
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener onDialogItemClickListener) {
        this.onDialogItemClickListener = onDialogItemClickListener;
    }

    @Override
    public BasePresent newP() {
        return null;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getWidth() {
        return DensityUtil.getScreenWidth();
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.BottomInBottomOutAnimations;
    }

    @Override
    protected int layoutViewId() {
        return R.layout.dialog_scope_publication;
    }

    @Override
    protected void init() {
        tvHOt = findViewById(R.id.tvHOt);
        tvSelf = findViewById(R.id.tvSelf);
        tvCancel = findViewById(R.id.tvCancel);
        tvOneSelf = findViewById(R.id.tvOneSelf);

        tvHOt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogItemClickListener != null) {
                    // Code 1 for this choice; the codes do not follow the order in which the views
                    // are looked up.
                    onDialogItemClickListener.onDialogItemClick(1);
                }
            }
        });

        tvSelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogItemClickListener != null) {
                    // Code 0 for this choice.
                    onDialogItemClickListener.onDialogItemClick(0);
                }
            }
        });

        tvOneSelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogItemClickListener != null) {
                    // Code 2 for this choice.
                    onDialogItemClickListener.onDialogItemClick(2);
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Receiver for a scope choice; `position` is one of the fixed codes 0, 1 or 2, not a row
     * index.
     */
    public interface OnDialogItemClickListener {
        void onDialogItemClick(int position);
    }
}
