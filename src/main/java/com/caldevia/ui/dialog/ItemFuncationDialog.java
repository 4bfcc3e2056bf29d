/*
 * Shows a bottom sheet listing caller-supplied strings with a cancel button; tapping a row
 * dismisses the sheet and passes that row's string to the selection listener. setItems may be
 * called before or after the views exist, since it refills the one list the adapter is built over
 * and notifies the adapter only once it exists.
 */
package com.caldevia.ui.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.caldevia.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter;
import com.caldevia.baseutils.recycleview.ViewHolderItem;
import com.caldevia.baseutils.recycleview.decoration.RecycleViewDivider;
import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.ui.item.ItemFuncationDialogItem;
import com.caldevia.ui.listener.OnSelectDialogItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功  能：功能列表选择对话框
 */
public class ItemFuncationDialog extends BaseDialog {

    private RecyclerView rvItem;
    private TextView tvCancel;
    private BaseRecyclerAdapter<String> adapter;
    /**
     * Kept as the same instance that init hands to the adapter; setItems changes its contents
     * rather than replacing it.
     */
    private List<String> items = new ArrayList<>();
    private OnSelectDialogItemClickListener onSelectDialogItemClickListener;

    public ItemFuncationDialog(Activity context) {
        super(context);
    }

    public ItemFuncationDialog(Activity context, int sty) {
        super(context, sty);
    }

    public void setItems(List<String> items) {
        // Clear then addAll copies the caller's entries into this list, so later changes to the
        // passed list do not reach the sheet.
        this.items.clear();
        this.items.addAll(items);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    public void setOnSelectDialogItemClickListener(OnSelectDialogItemClickListener onSelectDialogItemClickListener) {
        this.onSelectDialogItemClickListener = onSelectDialogItemClickListener;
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
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.BottomInBottomOutAnimations;
    }

    @Override
    protected int layoutViewId() {
        return R.layout.dialog_item_funcation;
    }

    @Override
    protected void init() {
        rvItem = findViewById(R.id.rvItem);
        tvCancel = findViewById(R.id.tvCancel);

        rvItem.setLayoutManager(new LinearLayoutManager(getContext()));
        // A divider drawn from item_divider_height separates the rows.
        rvItem.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, R.drawable.item_divider_height));

        adapter = new BaseRecyclerAdapter<String>(getContext(), items) {
            @Override
            public ViewHolderItem setItem(int viewType) {
                // Every row uses the same ItemFuncationDialogItem holder, whatever the view type.
                return new ItemFuncationDialogItem();
            }
        };

        adapter.setOnRecyclerItemClickListener((view, position) -> {
            // Without a listener a row tap does nothing, not even dismiss; with one, the sheet
            // closes first and then the listener gets the string at that position.
            if (onSelectDialogItemClickListener != null) {
                dismiss();
                onSelectDialogItemClickListener.onSelectItem(items.get(position));
            }
        });

        rvItem.setAdapter(adapter);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the sheet without notifying the listener.
                dismiss();
            }
        });
    }
}
