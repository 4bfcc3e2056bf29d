/*
 * Bottom sheet showing string requirement types in a three-column grid; item clicks go straight to
 * a caller-supplied OnRecyclerItemClickListener. setAdapterData() swaps the strings inside mData,
 * and the listener is wired into the adapter only once, during init().
 */
package com.caldevia.ui.dialog;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import com.caldevia.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter;
import com.caldevia.baseutils.recycleview.ViewHolderItem;
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener;
import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.ui.item.CourtshipRequirementTypeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 征友需求
 */
public class CourtshipRequirementDialog extends BaseDialog {

    private List<String> mData = new ArrayList<>();
    private RecyclerView rvRequirement;
    private BaseRecyclerAdapter adapter;

    /**
     * Held until init() hands it to the adapter; setting it after init() has run does not reach
     * the adapter.
     */
    private OnRecyclerItemClickListener onRecyclerViewItemClickListener;

    private Activity context;

    public CourtshipRequirementDialog(Activity context) {
        super(context);
        this.context = context;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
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
        return R.layout.dialog_courtship_requirement;
    }

    @Override
    protected void init() {
        rvRequirement = findViewById(R.id.rvRequirement);

        rvRequirement.setLayoutManager(new GridLayoutManager(context, 3));
        // The adapter receives mData itself, and CourtshipRequirementTypeItem renders each string.
        adapter = new BaseRecyclerAdapter<String>(context, mData) {
            @Override
            public ViewHolderItem setItem(int viewType) {
                return new CourtshipRequirementTypeItem();
            }
        };
        rvRequirement.setAdapter(adapter);

        adapter.setOnRecyclerItemClickListener(onRecyclerViewItemClickListener);
    }

    public void setAdapterData(List<String> typeBeanList) {

        // 保留适配器持有的同一个列表，只替换内容
        mData.clear();
        // A null argument leaves the grid empty instead of failing.
        if (typeBeanList != null) {
            mData.addAll(typeBeanList);
        }
        // Data may be set before init(): the list is filled now, and the adapter that init() later
        // creates is built on it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
