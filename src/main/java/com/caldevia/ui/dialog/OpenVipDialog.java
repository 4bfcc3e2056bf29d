/*
 * Full-width plan chooser. Each show asks the OpenVipDialogPre presenter for plan configs, and
 * setAdapterList, the VipListView callback, fills a three-column grid. Picking a grid item records
 * it in mInfo. The pay button closes this dialog and, if a plan was picked, opens a PayDialog
 * built in init with the same OnPayListener.
 */
package com.caldevia.ui.dialog;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldevia.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.bean.VipConfigBean;
import com.caldevia.ui.contract.presenter.OpenVipDialogPre;
import com.caldevia.ui.item.VipTypeAdapter;
import com.caldevia.ui.listener.OnPayListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class OpenVipDialog extends BaseDialog<OpenVipDialogPre> implements OpenVipDialogPre.VipListView {
    private ImageView ivClose;
    private RecyclerView recyclerview;
    private VipTypeAdapter adapter;
    private List<VipConfigBean> mData=new ArrayList<>();
    /**
     * Holds the last plan reported by the adapter's selection callback. It stays null until one is
     * picked, and then pay only closes the dialog.
     */
    private VipConfigBean mInfo;
    private TextView tvPay;
    private PayDialog payDialog;
    private OnPayListener payListener;
    private Activity context;
    public OpenVipDialog(Activity context,OnPayListener payListener) {
        super(context);
        this.context=context;
        this.payListener=payListener;
    }

    @Override
    public BasePresent newP() {
        return new OpenVipDialogPre(context);
    }

    @Override
    protected int getWidth() {
        return DensityUtil.getScreenWidth();
    }

    @Override
    protected int layoutViewId() {
        return R.layout.dialog_open_vip;
    }

    @Override
    protected void init() {
        // Built once per init and reused for every pay tap; it shares the payListener given to the
        // constructor.
        payDialog=new PayDialog(context,payListener);
        ivClose=findViewById(R.id.ivClose);
        recyclerview=findViewById(R.id.recyclerview);
        tvPay=findViewById(R.id.tvPay);
        recyclerview.setLayoutManager(new GridLayoutManager(context,3));
        adapter=new VipTypeAdapter(context,mData);
         adapter.setOnItemSelectedListener(new VipTypeAdapter.OnItemSelectedListener() {
             @Override
             public void onItemSelected(@NotNull VipConfigBean info) {
                 mInfo=info;
             }
         });
         recyclerview.setAdapter(adapter);
         ivClose.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 dismiss();
             }
         });
         tvPay.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Dismissal comes before the null check, so a tap with no plan picked still
                 // closes the dialog.
                 dismiss();
                 if(mInfo!=null){
                     payDialog.setPayInfo("VIP", mInfo.getId(), mInfo.getCurrentPriceYuan(), mInfo.getCouponInfoId(), mInfo.getCouponPriceYuan());
                     payDialog.show();
                 }
             }
         });
    }

    @Override
    public void show() {
        super.show();
        // Every show sends a new request, so reopening the dialog reloads the plans.
        getP().getVipConfigList();
        }

    @Override
    public void setAdapterList(List<VipConfigBean> list) {
        // mData is refilled in place so the list object handed to VipTypeAdapter stays current.
        // adapter may be null if results arrive before init, and the data is then only held in
        // mData.
        if(mData!=null){mData.clear();}
        mData.addAll(list);
        if(adapter!=null){adapter.notifyDataSetChanged();}
    }
}
