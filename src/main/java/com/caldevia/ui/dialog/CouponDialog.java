/*
 * Coupon list dialog with a close icon and a button that opens OpenVipActivity; touching outside
 * the dialog does not close it. setCouponInfo() appends coupons to the list the adapter is built
 * on, so it can run only after init() has created the adapter.
 */
package com.caldevia.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldevia.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter;
import com.caldevia.baseutils.recycleview.ViewHolderItem;
import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.bean.GiveCouponInfoBean;
import com.caldevia.ui.activity.OpenVipActivity;
import com.caldevia.ui.item.DialogCouponListItem;
import com.caldevia.ui.widget.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CouponDialog extends BaseDialog {

    private ImageView ivClose;
    private TextView tvGive;
    private MaxHeightRecyclerView recyclerView;

    private BaseRecyclerAdapter<GiveCouponInfoBean> adapter;

    private List<GiveCouponInfoBean> list = new ArrayList<>();

    public CouponDialog(Activity context) {
        super(context);
    }

    /**
     * Passes sty through to the base dialog constructor; the other constructor calls it without
     * one.
     */
    public CouponDialog(Activity context, int sty) {
        super(context, sty);
    }

    /**
     * Appends rather than replaces: calling twice with the same list shows each coupon twice.
     * adapter is assigned in init(), so this must run after the dialog's views are set up.
     */
    public void setCouponInfo(List<GiveCouponInfoBean> info) {
        list.addAll(info);
        adapter.notifyDataSetChanged();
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
        return R.layout.dialog_coupon;
    }

    @Override
    protected void init() {
        // Outside taps are disabled, so inside the dialog only the close icon and tvGive close it.
        setCanceledOnTouchOutside(false);

        ivClose = findViewById(R.id.ivClose);
        recyclerView = findViewById(com.tencent.qcloud.tim.uikit.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getAct()));
        // The adapter is built on the list field, and setCouponInfo() fills that same list later;
        // DialogCouponListItem renders each row.
        adapter = new BaseRecyclerAdapter<GiveCouponInfoBean>(getAct(), list) {
            @Override
            public ViewHolderItem setItem(int viewType) {
                return new DialogCouponListItem();
            }
        };
        recyclerView.setAdapter(adapter);
        tvGive = findViewById(R.id.tvGive);

        tvGive.setOnClickListener(v -> {

            // Starts the activity from the dialog's activity first, then dismisses the dialog.
            Intent intent = new Intent(getAct(), OpenVipActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getAct().startActivity(intent);
            dismiss();

        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
