/*
 * Shows a full-width bottom sheet with two share targets that pass the stored URL, title and
 * content to `ShareUtil`. The three fields are read only at tap time. The setters can therefore be
 * called any time before the user taps, even after `show`.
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
import com.caldevia.util.ShareUtil;

public class ShareDialog extends BaseDialog {

    private TextView tvPyq;
    private TextView tvWxFrend;
    /**
     * Created in `init` with the hosting activity, so it exists only once the layout has been set
     * up.
     */
    private ShareUtil shareUtil;
    private Activity context;

    private String shareUrl;
    private String shareTitle;
    private String shareContent;

    public ShareDialog(Activity context) {
        super(context);
        this.context = context;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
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
        return R.layout.dialog_share;
    }

    @Override
    protected void init() {
        shareUtil = new ShareUtil(context);
        tvPyq = findViewById(R.id.tvPyq);
        tvWxFrend = findViewById(R.id.tvWxFrend);
        tvPyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the sheet before starting the share, then calls `pyqShare` with an empty
                // string as the last argument.
                dismiss();
                shareUtil.pyqShare(shareUrl, shareTitle, shareContent, "");
            }
        });

        tvWxFrend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Same order for the other target through `wxShare`.
                shareUtil.wxShare(shareUrl, shareTitle, shareContent, "");
            }
        });
    }
}
