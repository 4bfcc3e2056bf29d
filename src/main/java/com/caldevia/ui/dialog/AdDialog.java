/*
 * Full-screen dialog that shows one image loaded from a URL, plus a close button. setImagePath
 * must come before show, because show reads mUrl to start the Glide load. A failed load shows the
 * launcher icon instead.
 */
package com.caldevia.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caldevia.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.ui.contract.presenter.OpenVipDialogPre;

public class AdDialog extends BaseDialog {
    private ImageView ivAd,ivClose;
    private String mUrl;
    private Context context;

    public AdDialog(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public BasePresent newP() {
        // The presenter is an OpenVipDialogPre built from the stored context.
        return new OpenVipDialogPre(context);
    }

    @Override
    protected int getWidth() {
        return DensityUtil.getScreenWidth();
    }

    @Override
    protected int getHeight() {
        return DensityUtil.getScreenHeight();
    }

    @Override
    protected int layoutViewId() {
        return R.layout.dialog_ad;
    }

    @Override
    protected void init() {
        ivAd = findViewById(R.id.iv_img);
        ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(v -> {
            dismiss();
        });

    }

    @Override
    public void show() {
        super.show();
        // ivAd is found in init; the check skips loading when the view is not bound yet.
        if (ivAd != null) {
            Glide.with(context).load(mUrl).error(R.mipmap.ic_launcher).into(ivAd);
        }

    }

    /**
     * Only stores the path. An image already on screen is not reloaded until show runs again.
     */
    public void setImagePath(String path) {
            mUrl = path;

    }
}
