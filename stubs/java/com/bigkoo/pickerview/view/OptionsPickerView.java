// Stand-in for Android-PickerView's OptionsPickerView (com.contrarywind:Android-PickerView, package com.bigkoo.pickerview.view).
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker of up to three columns over a dimmed backdrop, shown in the decor view (else the
 * activity's content) and laid at its bottom. Its layout is the builder's layout resource, which
 * holds the three WheelViews (in layout order: columns 1, 2, 3). setPicker links the columns
 * (column 2 lists options2.get(index1), column 3 options3.get(index1).get(index2)); setNPicker
 * keeps them apart. A column without data is hidden. Each change the user makes reaches the
 * change listener with all three indexes.
 */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder mBuilder;
    private final ViewGroup mDecorView;
    private final FrameLayout mRootView;
    private final List<WheelView> mWheels = new ArrayList<>();
    private List<?> mItems1, mItems2, mItems3;
    private boolean mLinkage;
    private int mSelect1, mSelect2;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        mBuilder = builder;
        mDecorView = builder.decorView != null ? builder.decorView
                : (ViewGroup) ((Activity) builder.context).findViewById(android.R.id.content);
        mRootView = new FrameLayout(builder.context);
        mRootView.setBackgroundColor(0x60000000);
        mRootView.setClickable(true);
        if (builder.outSideCancelable) {
            mRootView.setOnClickListener(v -> dismiss());
        }
        if (builder.keyBackCancelable) {
            mRootView.setFocusableInTouchMode(true);
            mRootView.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            });
        }
        // The layout always comes from builder.layoutRes here. That value is 0 unless setLayoutRes
        // was called, and inflating 0 throws Resources.NotFoundException. The library instead
        // picks by customListener: with none set, it inflates its own built-in options layout.
        View content = LayoutInflater.from(builder.context).inflate(builder.layoutRes, mRootView, false);
        content.setClickable(true);
        mRootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (builder.customListener != null) {
            builder.customListener.customLayout(content);
        }
        findWheels(content);
        for (WheelView wheel : mWheels) {
            wheel.setTextSize(builder.contentTextSize);
            wheel.setDividerType(builder.dividerType);
            wheel.setOnItemSelectedListener(index -> {
                showColumns(mWheels.get(1).getCurrentItem(), mWheels.get(2).getCurrentItem());
                if (mBuilder.optionsSelectChangeListener != null) {
                    mBuilder.optionsSelectChangeListener.onOptionsSelectChanged(mWheels.get(0).getCurrentItem(),
                            mWheels.get(1).getCurrentItem(), mWheels.get(2).getCurrentItem());
                }
            });
        }
    }

    private void findWheels(View view) {
        if (view instanceof WheelView) {
            mWheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findWheels(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        setItems(true, options1Items, options2Items, options3Items);
    }

    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        setItems(false, options1Items, options2Items, options3Items);
    }

    private void setItems(boolean linkage, List<?> items1, List<?> items2, List<?> items3) {
        mLinkage = linkage;
        mItems1 = items1;
        mItems2 = items2;
        mItems3 = items3;
        mWheels.get(1).setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        mWheels.get(2).setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        applySelection();
    }

    public void setSelectOptions(int option1) {
        mSelect1 = option1;
        applySelection();
    }

    public void setSelectOptions(int option1, int option2) {
        mSelect1 = option1;
        mSelect2 = option2;
        applySelection();
    }

    private void applySelection() {
        if (mItems1 != null) {
            mWheels.get(0).setItems(mItems1);
            mWheels.get(0).setCurrentItem(mSelect1);
            showColumns(mSelect2, 0);
        }
    }

    /** Fills columns 2 and 3 for the current column-1 (and column-2) choice. */
    private void showColumns(int select2, int select3) {
        int index1 = mWheels.get(0).getCurrentItem();
        if (mItems2 != null) {
            mWheels.get(1).setItems(mLinkage ? (List<?>) mItems2.get(index1) : mItems2);
            mWheels.get(1).setCurrentItem(select2);
        }
        if (mItems3 != null) {
            mWheels.get(2).setItems(mLinkage ? (List<?>) ((List<?>) mItems3.get(index1)).get(mWheels.get(1).getCurrentItem()) : mItems3);
            mWheels.get(2).setCurrentItem(select3);
        }
    }

    /** Hands the current indexes to the builder's select listener. */
    public void returnData() {
        if (mBuilder.optionsSelectListener != null) {
            mBuilder.optionsSelectListener.onOptionsSelect(mWheels.get(0).getCurrentItem(),
                    mWheels.get(1).getCurrentItem(), mWheels.get(2).getCurrentItem(), null);
        }
    }

    public void show() {
        if (mRootView.getParent() == null) {
            mDecorView.addView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mRootView.requestFocus();
        }
    }

    public void dismiss() {
        mDecorView.removeView(mRootView);
    }
}
