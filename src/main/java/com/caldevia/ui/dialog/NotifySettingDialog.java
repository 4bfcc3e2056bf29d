/*
 * Full-width dialog with two controls: tapping tvOpen passes the tap to the listener inherited
 * from BaseDialog through onDetermine(null), and tapping ivClose only dismisses the dialog.
 */
package com.caldevia.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldevia.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.utils.DensityUtil;

public class NotifySettingDialog extends BaseDialog{
    private CharSequence content;
    private TextView tvOpen;
    private ImageView ivClose;
    public void setContent(CharSequence content){
        this.content=content;

    }
    public NotifySettingDialog(Activity context) {
        super(context);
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
        return R.layout.dialog_nofity_setting;
    }

    @Override
    protected void init() {
       tvOpen=findViewById(R.id.tvOpen);
        ivClose=findViewById(R.id.ivClose);
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not closed here, so closing after onDetermine is up to whoever
                // handles it. There is no null check, so a listener must be set before tvOpen is
                // tapped.
                listener.onDetermine(null);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
