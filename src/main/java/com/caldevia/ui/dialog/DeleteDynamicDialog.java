/*
 * Bottom sheet with a delete action and a cancel action, where the delete label can be replaced by
 * caller text. Delete clicks go to the inherited listener's onDetermine() and do not close the
 * sheet; cancel just dismisses it.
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
import com.caldevia.baseutils.utils.EmptyUtils;

/**
 * 删除选择dialog
 */
public class DeleteDynamicDialog extends BaseDialog {

    private TextView tvDelete;
    private TextView tvCancel;

    //删除内容
    private String itemContent;

    private Activity context;

    public DeleteDynamicDialog(Activity context) {
        super(context);
        this.context = context;
    }

    public void setItemContent(String itemContent){
        this.itemContent = itemContent;
        // Shows the stored text only once tvDelete is bound and the text is non-empty; otherwise
        // the label from the layout stays.
        if (EmptyUtils.isNotEmpty(itemContent) && tvDelete != null){
            tvDelete.setText(itemContent);
        }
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
        return R.layout.dialog_delete_dynamic;
    }

    @Override
    protected void init() {

        tvDelete = findViewById(R.id.tvDelete);
        tvCancel = findViewById(R.id.tvCancel);

        // Applies any text set before init() bound tvDelete.
        setItemContent(itemContent);

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the clicked view on; unlike the cancel handler, this one does not dismiss
                // the sheet.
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
