/*
 * Shows a full-width bottom sheet with a revoke option and a cancel option, using no presenter
 * because `newP` returns null. Tapping revoke forwards the tapped view to the `listener` inherited
 * from `BaseDialog`, while cancel just dismisses.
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

public class RevokeMessageDialog extends BaseDialog {


    private TextView tvRevokeMessage;
    private TextView tvCancel;
    private Activity context;

    public RevokeMessageDialog(Activity context) {
        super(context);
        this.context = context;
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
        return R.layout.dialog_revoke_message;
    }

    @Override
    protected void init() {
        tvRevokeMessage = findViewById(R.id.tvRevokeMessage);
        tvCancel = findViewById(R.id.tvCancel);
        tvRevokeMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so a listener has to be set before the user can tap
                // this item. The dialog itself does not close on this tap.
                listener.onDetermine(v);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
