/*
 * Shows a bottom sheet with three fixed marital status options, of which up to two can be
 * selected, and on confirm hands the selections to the listener as one string joined with 、.
 * Selection state lives in the isChange flag of each HobbyBean in mData, which the adapter renders
 * and which both the cap check and the joiner read.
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
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener;
import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.baseutils.utils.EmptyUtils;
import com.caldevia.baseutils.utils.ToastUtils;
import com.caldevia.bean.HobbyBean;
import com.caldevia.ui.item.CharacterItem;
import com.caldevia.ui.listener.OnMaritalStatusChooseListener;

import java.util.ArrayList;
import java.util.List;

public class MaritalStatusDialog extends BaseDialog {

    /**
     * At most two options may be selected at once.
     */
    private static final int MAX_SELETED = 2;
    private RecyclerView rvMaritalStatus;
    private TextView tvOk;
    private BaseRecyclerAdapter adapter;
    private List<HobbyBean> mData = new ArrayList<>();
    /**
     * Kept from the constructor to build the layout manager and the adapter.
     */
    private Activity context;
    private OnMaritalStatusChooseListener listener;

    public MaritalStatusDialog(Activity context) {
        super(context);
        this.context = context;
    }

    public void setListener(OnMaritalStatusChooseListener listener) {
        this.listener = listener;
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
        return R.layout.dialog_marital_status;
    }

    @Override
    protected void init() {
        tvOk = findViewById(R.id.tvOk);
        rvMaritalStatus = findViewById(R.id.rvMaritalStatus);

        rvMaritalStatus.setLayoutManager(new LinearLayoutManager(context));

        // Options are added in init, so their order here is the order the rows appear and the
        // order the names are joined.
        mData.add(new HobbyBean("未婚"));
        mData.add(new HobbyBean("离异（无小孩）"));
        mData.add(new HobbyBean("离异（有小孩）"));

        adapter = new BaseRecyclerAdapter<HobbyBean>(context, mData) {
            @Override
            public ViewHolderItem setItem(int viewType) {
                // Each row is drawn by CharacterItem.
                return new CharacterItem();
            }
        };
        rvMaritalStatus.setAdapter(adapter);

        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Deselection is always allowed; a new selection is refused with a toast once two
                // are already selected.
                if (mData.get(position).isChange()) {
                    mData.get(position).setChange(!mData.get(position).isChange());
                    adapter.notifyDataSetChanged();
                } else {
                    if (getSeletedNumberIsMax())
                        ToastUtils.toastShort("最多选择两个");
                    else {
                        mData.get(position).setChange(!mData.get(position).isChange() ? true : false);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection the sheet closes without calling the listener; otherwise the
                // listener, if set, receives the joined string before dismissal.
                if (EmptyUtils.isEmpty(getOccupation()))
                    dismiss();
                else {
                    if (listener != null)
                        listener.chooseMaritalStatus(getOccupation());
                    dismiss();
                }
            }
        });
    }

    /**
     * Returns true once the selected count reaches MAX_SELETED; with one option selected it
     * returns false, so a second pick goes through.
     */
    private boolean getSeletedNumberIsMax() {
        boolean result = false;

        if (mData != null) {
            int number = 0;
            for (HobbyBean mDatum : mData) {
                if (mDatum.isChange())
                    number++;
            }
            if (number >= MAX_SELETED)
                result = true;
        }


        return result;
    }

    /**
     * Appends each selected name followed by 、 and drops the final separator; picking 未婚 and
     * 离异（有小孩） yields "未婚、离异（有小孩）", and picking nothing yields an empty string.
     */
    private String getOccupation() {
        StringBuilder sb = new StringBuilder();
        if (mData != null) {
            for (HobbyBean mDatum : mData) {
                if (mDatum.isChange()) {
                    sb.append(mDatum.getName() + "、");
                }
            }
        }

        String result = sb.toString();
        if (result.contains("、"))
            result = result.substring(0, result.length() - 1);

        return result;
    }
}
