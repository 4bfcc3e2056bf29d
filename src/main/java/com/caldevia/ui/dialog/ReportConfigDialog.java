/*
 * Shows a full-width bottom sheet that lists report options for the `type` given at construction,
 * fetched through `ReportConfigDialogPre` each time the dialog is shown. `init` builds a
 * `RecyclerView` adapter over `confingList`, and `setDataList` later refills that same list in
 * place. Tapping a row passes its `FeedbackConfigBean` to the `OnReprotSelectListener` and closes
 * the dialog; the cancel text only closes it. `setDataList` relies on the adapter created in
 * `init`, so data must not be delivered before `init` has run.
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
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener;
import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.bean.FeedbackConfigBean;
import com.caldevia.ui.contract.presenter.ReportConfigDialogPre;
import com.caldevia.ui.item.ReportConfigItem;
import com.caldevia.ui.listener.OnReprotSelectListener;

import java.util.ArrayList;
import java.util.List;

public class ReportConfigDialog extends BaseDialog<ReportConfigDialogPre> {


    /**
     * Backing list shared with the adapter built in `init`; it is cleared and refilled rather than
     * replaced so the adapter keeps reading the same instance.
     */
    private List<FeedbackConfigBean> confingList = new ArrayList<>();
    private BaseRecyclerAdapter<FeedbackConfigBean> adapter;
    private Activity context;
    private RecyclerView recyclerView;
    private TextView tvCancel;
    private OnReprotSelectListener listener;
    /**
     * Sent unchanged to the presenter on every `show`.
     */
    private String type;

    public ReportConfigDialog(Activity context, String type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    public void setOnReprotSelectListener(OnReprotSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public BasePresent newP() {
        return new ReportConfigDialogPre();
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
        return R.layout.dialog_report_config;
    }

    @Override
    protected void init() {
        recyclerView = findViewById(R.id.recyclerView);
        tvCancel = findViewById(R.id.tvCancel);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseRecyclerAdapter<FeedbackConfigBean>(context, confingList) {
            @Override
            public ViewHolderItem<FeedbackConfigBean> setItem(int viewType) {
                return new ReportConfigItem();
            }
        };
        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // With no listener set, a row tap does nothing and the dialog stays open; with
                // one, the bean at the tapped position is handed over before dismissing.
                if (listener != null) {
                    listener.onItemSelected(confingList.get(position));
                    dismiss();
                }
            }
        });

        recyclerView.setAdapter(adapter);
        // Adds a divider drawable between rows of the vertical list.
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, R.drawable.item_divider_height));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Requests the options again on every show, so reopening the same dialog fetches fresh data.
     */
    @Override
    public void show() {
        super.show();
        getP().getReportConfig(type);
    }


    /**
     * A null list is ignored and the current rows stay. Any other list, including an empty one
     * that clears the sheet, replaces the contents and redraws. `adapter` must already exist, so
     * `init` has to have run first.
     */
    public void setDataList(List<FeedbackConfigBean> dataList) {
        if (dataList!=null) {
            if (confingList!=null) {
                confingList.clear();
            }
            if (confingList!=null) {
                confingList.addAll(dataList);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
