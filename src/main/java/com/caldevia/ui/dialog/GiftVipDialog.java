/*
 * Shows a screen-width gift dialog whose title and body are built from a day count, with a claim
 * button that reports to the base dialog's listener. setContent only stores the value and init
 * reads it once, while setButtonText also updates the button if it already exists.
 */
package com.caldevia.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.caldevia.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.baseutils.utils.EmptyUtils;
import com.caldevia.baseutils.utils.StringUtils;

/**
 * 功  能：赠送会员对话框
 */

public class GiftVipDialog extends BaseDialog {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvObtain;

    private CharSequence content;
    private String buttonText = "立即领取";


    public GiftVipDialog(Activity context) {
        super(context);
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setButtonText(String buttonText){
        this.buttonText = buttonText;
        // Before init binds tvObtain only the field changes, and init applies it later; an empty
        // text keeps the current label.
        if (tvObtain != null && EmptyUtils.isNotEmpty(buttonText)) {
            tvObtain.setText(buttonText);
        }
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
        return R.layout.dialog_gift_vip;
    }

    @Override
    protected void init() {
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        tvObtain = findViewById(R.id.tvObtain);

        if(EmptyUtils.isNotEmpty(content)){
            // With content "7" the title is "试用会员 7 天"; indexOf gives 3 for 员, so the start is 4,
            // and 7 for 天, so the styled range passed in is 4 to 7, covering the space-padded
            // number.
            String titleContent = "试用会员 " + content + " 天";
            tvTitle.setText(StringUtils.setColorText(getAct(),
                    titleContent.indexOf("员") + 1,
                    titleContent.indexOf("天"), titleContent,R.style.text_size26_c0a64c_bold));

            tvContent.setText("会员免费使用权益" + content + "天，祝您找到心仪的伴侣");
        }

        if (EmptyUtils.isNotEmpty(buttonText)) {
            tvObtain.setText(buttonText);
        }

        tvObtain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null, so the listener gets no data from this dialog; the dialog does not
                // dismiss itself here.
                listener.onDetermine(null);
            }
        });


    }
}
