/*
 * A bottom sheet with two choices and a cancel. Both choice rows share one click handler, which
 * closes the sheet and then hands the tapped View to BaseDialog's listener, if one is set. Cancel
 * only closes the sheet.
 */
package com.caldevia.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.caldevia.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.utils.DensityUtil;

/**
 * 选择图片来源：拍照或相册。点击的View经onDetermine交给调用方，调用方按其id（tvPhotograph/tvAlbum）区分。
 */
public class UpLoadPhotoDialog extends BaseDialog {

    public UpLoadPhotoDialog(Activity context) {
        super(context);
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
        return R.layout.dialog_upload_photo;
    }

    @Override
    protected void init() {
        View.OnClickListener choose = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the listener runs, so the callback sees it already
                // closed.
                dismiss();
                // listener is inherited from BaseDialog. If it is null, the tap only closes the
                // sheet.
                if (listener != null) listener.onDetermine(v);
            }
        };
        findViewById(R.id.tvPhotograph).setOnClickListener(choose);
        findViewById(R.id.tvAlbum).setOnClickListener(choose);
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
