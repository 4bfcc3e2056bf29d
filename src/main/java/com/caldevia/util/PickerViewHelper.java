/*
 * Shows one shared OptionsPickerView with a custom layout whose OK button sends the chosen indexes
 * to the caller. initPicker builds the picker and grabs the layout's views; a wheel change
 * listener copies the current indexes into mOptions1 to mOptions3. setOnePicker, setTwoPicker and
 * setTowNPicker load data, preset those indexes and show the picker; they do nothing until
 * initPicker has run. When isTowNPicker is set, OK rejects a second index smaller than the first.
 */
package com.caldevia.util;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;
import com.caldevia.R;
import com.caldevia.baseutils.utils.ToastUtils;

import java.util.List;

/**
 * Shared by all callers; each initPicker call replaces the picker and all captured views.
 */
public class PickerViewHelper {
    private static PickerViewHelper helper;
    /**
     * Null until initPicker runs, and each set*Picker method checks it first.
     */
    private OptionsPickerView pvOptions;
    private TextView tvOk;
    private ImageView ivPickerBack;
    private TextView tvLeftText;

    /**
     * Current wheel indexes, written by the change listener and the set*Picker methods and read
     * when OK is tapped.
     */
    private int mOptions1;
    private int mOptions2;
    private int mOptions3;
    /**
     * True only after setTowNPicker; the other two set methods clear it.
     */
    private boolean isTowNPicker;
    private TextView tvWarning;

    public static PickerViewHelper getInstance() {
        if (helper == null) {
            synchronized (PickerViewHelper.class) {
                if (helper == null) {
                    helper = new PickerViewHelper();
                }
            }
        }
        return helper;
    }

    public void initPicker(Context context, ViewGroup parent, boolean cancelable, boolean keyBackCancelable, OnOptionsSelectChangeListener mOnOptionsSelectListener) {
        // The builder's own select listener is empty, so results leave only through the OK button.
        pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

            }
        })
                .setLayoutRes(R.layout.layout_custom_pickerview, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // View fields are captured here, so they remain null until the builder
                        // runs this layout callback.
                        final ConstraintLayout rlTableBar = v.findViewById(R.id.rlTableBar);
                        tvWarning = v.findViewById(R.id.tvWarning);
                        tvLeftText = v.findViewById(R.id.tvLeftTitle);
                        ivPickerBack = v.findViewById(R.id.ivPickerBack);
                        tvOk = v.findViewById(R.id.tvPickerOk);
                        rlTableBar.setOnClickListener(v1 -> {
                            //拦截点击事件，防止传递到下层
                        });
                        tvOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Range check example: indexes 3 and 1 give 1 < 3, so a toast
                                // shows and the picker stays open; equal indexes pass.
                                if (isTowNPicker) {
                                    if (mOptions2 < mOptions1) {
                                        ToastUtils.toastShort("区间不正确");
                                        return;
                                    }
                                }
                                // The caller's listener fires only on OK, not on each wheel move,
                                // with the last tracked indexes.
                                if (mOnOptionsSelectListener != null)
                                    mOnOptionsSelectListener.onOptionsSelectChanged(mOptions1, mOptions2, mOptions3);

                                if (pvOptions != null)
                                    pvOptions.dismiss();
                            }
                        });
                    }
                })
                .setOutSideCancelable(cancelable)
                .setKeyBackCancelable(keyBackCancelable)
                .setDecorView(parent)
                .setContentTextSize(16)
                .setDividerType(WheelView.DividerType.NONE)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int i, int i1, int i2) {
                        mOptions1 = i;
                        mOptions2 = i1;
                        mOptions3 = i2;
                    }
                })
                .build();
    }

    /**
     * Before initPicker the back image is null and the listener is silently dropped; after it, the
     * image is also made visible.
     */
    public void setBackListener(View.OnClickListener l) {
        if (ivPickerBack != null) {
            ivPickerBack.setVisibility(View.VISIBLE);
            ivPickerBack.setOnClickListener(l);
        }
    }

    /**
     * resetData runs before mOptions1 is set, so the preselected position survives while the other
     * two indexes stay 0.
     */
    public void setOnePicker(String leftText, List options1Items, int selectPosition) {
        isTowNPicker = false;
        if (pvOptions != null) {
            resetData();
            if (tvLeftText != null)
                tvLeftText.setText(leftText);
            pvOptions.setPicker(options1Items, null, null);
            pvOptions.setSelectOptions(selectPosition);
            mOptions1 = selectPosition;
            pvOptions.show();
        }
    }

    /**
     * Presets mOptions1 and mOptions2 after resetData so that tapping OK with no wheel move
     * returns the given preselection.
     */
    public void setTwoPicker(String leftText, List options1Items, List options2Items,
                             int option1, int option2) {
        isTowNPicker = false;
        if (pvOptions != null) {
            // The warning view is hidden here and in setTowNPicker but not in setOnePicker.
            tvWarning.setVisibility(View.GONE);
            resetData();
            mOptions1 = option1;
            mOptions2 = option2;
            if (tvLeftText != null)
                tvLeftText.setText(leftText);
            // Here the selection is set before the data, the reverse of the order in setOnePicker.
            pvOptions.setSelectOptions(option1, option2);
            pvOptions.setPicker(options1Items, options2Items, null);
            pvOptions.show();
        }
    }

    /**
     * setNPicker loads two independent lists, and both wheels start at index 0, matching the
     * zeroed indexes.
     */
    public void setTowNPicker(String leftText, List options1Items1, List options1Items2) {
        isTowNPicker = true;
        if (pvOptions != null) {
            tvWarning.setVisibility(View.GONE);
            resetData();
            if (tvLeftText != null)
                tvLeftText.setText(leftText);
            pvOptions.setNPicker(options1Items1, options1Items2, null);
            pvOptions.setSelectOptions(0, 0);
            pvOptions.show();
        }
    }

    /**
     * Clears all three indexes so a previous selection does not carry into the next picker shown.
     */
    private void resetData() {
        mOptions1 = 0;
        mOptions2 = 0;
        mOptions3 = 0;
    }
}
