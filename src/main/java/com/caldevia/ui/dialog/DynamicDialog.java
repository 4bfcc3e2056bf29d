/*
 * Shows a screen-width dialog built from the dialog_dynamic layout whose only wired behaviour is a
 * close icon that dismisses it; it needs no presenter, so newP returns null.
 */
package com.caldevia.ui.dialog;

import android.app.Activity;
import android.widget.ImageView;

import com.caldevia.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.utils.DensityUtil;

/**
 * 功  能：动态
 */

public class DynamicDialog extends BaseDialog {

    private ImageView ivClose;

    public DynamicDialog(Activity context) {
        super(context);
    }

    public DynamicDialog(Activity context,int sty){
        super(context,sty);
    }

    @Override
    public BasePresent newP() {
        return null;
    }

    @Override
    protected int getWidth() {
        return DensityUtil.getScreenWidth();
    }

    @Override
    protected int layoutViewId() {
        return R.layout.dialog_dynamic;
    }

    @Override
    protected void init() {
        ivClose = findViewById(R.id.ivClose);
        // Tapping ivClose is the only way to dismiss the dialog that is wired up in this class.
        ivClose.setOnClickListener(v -> dismiss());
    }
}
