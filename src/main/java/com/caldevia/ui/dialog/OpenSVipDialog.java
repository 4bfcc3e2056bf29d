/*
 * Full-width prompt with a message and one button, which closes the dialog and starts
 * OpenVipActivity from the host activity.
 */
package com.caldevia.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldevia.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.baseutils.utils.EmptyUtils;
import com.caldevia.ui.activity.OpenVipActivity;

public class OpenSVipDialog extends BaseDialog {
    private TextView tvOpenSvip;
    /**
     * Can be called before or after init. Text given early is kept in content and applied when
     * init calls this again. Null or empty text leaves the view's current text unchanged.
     */
    public void setContent(String content) {
        this.content=content;
        if(tvContent!=null&& EmptyUtils.isNotEmpty(content)){
            tvContent.setText(content);
        }
    }

    private String content;
    private TextView tvContent;
    public OpenSVipDialog(Activity context) {
        super(context);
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
        return R.layout.dialog_open_svip;
    }

    @Override
    protected void init() {
        tvOpenSvip=findViewById(R.id.tvOpenSvip);
        tvContent=findViewById(R.id.tvContent);
        tvOpenSvip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenSVipDialog.this.dismiss();
                getAct().startActivity(new Intent(getAct(), OpenVipActivity.class));
            }
        });
        // Replays any text that was set before the views were bound.
        setContent(content);
    }
}
