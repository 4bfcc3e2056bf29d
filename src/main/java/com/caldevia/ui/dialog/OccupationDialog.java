/*
 * Bottom-anchored occupation picker in two columns. The left list holds categories and the right
 * list shows the subitems of the category last tapped. Tapping a category marks it as the only
 * chosen one and copies its subitem beans into the right list. The right list holds the same bean
 * objects as the categories, so toggling a subitem changes the category data directly, and both
 * the selection cap and the final result come from scanning every category. tvOk joins the
 * selected names and hands them to the listener.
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
import com.caldevia.bean.OccupationListBean;
import com.caldevia.bean.OccupationSubitemBean;
import com.caldevia.ui.item.OccupationLeftItem;
import com.caldevia.ui.item.OccupationRightItem;
import com.caldevia.ui.listener.OnOccupationChooseListener;

import java.util.ArrayList;
import java.util.List;

public class OccupationDialog extends BaseDialog {
    private RecyclerView rvLeft;
    private RecyclerView rvRight;
    private BaseRecyclerAdapter<OccupationListBean> leftAdapter;
    private BaseRecyclerAdapter<OccupationSubitemBean> rightAdapter;
    /**
     * Both lists are only cleared and refilled, never reassigned, so the references passed to the
     * adapters in init stay the live data.
     */
    private List<OccupationListBean> mLeftData=new ArrayList<>();
    private List<OccupationSubitemBean>mRightData=new ArrayList<>();
    /**
     * The limit counts selected subitems across all categories together, not per category.
     */
    private static final int MAX_SELETED=5;
    private TextView tvOk;
    private Activity context;
    public OccupationDialog(Activity context) {
        super(context);
        this.context=context;
    }
    /**
     * Optional; tvOk skips the callback when it is null.
     */
    private OnOccupationChooseListener listener;
    public void setListener(OnOccupationChooseListener listener){
        this.listener=listener;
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
        return R.layout.dialog_occupation;
    }

    @Override
    protected void init() {
        rvLeft=findViewById(R.id.rvLeft);
        rvRight=findViewById(R.id.rvRight);
        tvOk=findViewById(R.id.tvOk);

        rvLeft.setLayoutManager(new LinearLayoutManager(context));
        rvRight.setLayoutManager(new LinearLayoutManager(context));
        leftAdapter=new BaseRecyclerAdapter<OccupationListBean>(context,mLeftData) {
            @Override
            public ViewHolderItem setItem(int viewType) {
                return new OccupationLeftItem();
            }
        };
        leftAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // resetChooseData clears every flag first, so the toggle below always ends at
                // true. Only one category is chosen at a time, and tapping the chosen one keeps it
                // chosen.
                resetChooseData();
                mLeftData.get(position).setChoose(!mLeftData.get(position).isChoose());
                leftAdapter.notifyDataSetChanged();
                // The tapped category's getList() must not be null, since addAll would throw.
                notifyRightAdapterDataChange(mLeftData.get(position).getList());
            }
        });
        rvLeft.setAdapter(leftAdapter);
        rightAdapter=new BaseRecyclerAdapter<OccupationSubitemBean>(context,mRightData) {
            @Override
            public ViewHolderItem setItem(int viewType) {
                return new OccupationRightItem();
            }
        };
        rightAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A selected subitem can always be cleared, even at the cap.
                if(mRightData.get(position).isSelected()){
                    //直接取消选中
                    mRightData.get(position).setSelected(!mRightData.get(position).isSelected());
                    rightAdapter.notifyDataSetChanged();
                    // leftAdapter is refreshed too, because the changed bean also belongs to a
                    // category row.
                    leftAdapter.notifyDataSetChanged();
                }else{
                    // With 5 selections anywhere, a further tap on an unselected item only shows
                    // the limit toast and changes nothing.
                    if(getSeletedNumberIsMax()){
                        ToastUtils.toastShort("最多选择" + MAX_SELETED + "项");
                    }else {
                        boolean isSelected=!mRightData.get(position).isSelected();
                        mRightData.get(position).setSelected(isSelected);
                        rightAdapter.notifyDataSetChanged();
                        leftAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        rvRight.setAdapter(rightAdapter);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When getOccupation yields nothing, the dialog just closes and the listener is
                // not called.
                if (EmptyUtils.isEmpty(getOccupation())) {
                    dismiss();
                } else {
                    if (listener != null) {
                        listener.chooseOccupation(getOccupation());
                    }
                    dismiss();
                }
            }
        });
    }

    /**
     * Refills the right list in place. It dereferences rightAdapter, so it works only after init.
     */
    public void notifyRightAdapterDataChange(List<OccupationSubitemBean> subitemBeans){
        if(mRightData!=null){mRightData.clear();}
        mRightData.addAll(subitemBeans);
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Only category flags are cleared; subitem selections are kept, so choices made in other
     * categories survive a category switch.
     */
    public void resetChooseData(){
        if(mLeftData!=null){
            for(OccupationListBean bean:mLeftData){
                bean.setChoose(false);
            }
        }
    }

    //设置数据
    public void setData(List<OccupationListBean> listBeans){
        // leftAdapter is dereferenced, so call this after init; listBeans must be non-null.
        if(mLeftData!=null){mLeftData.clear();}
        mLeftData.addAll(listBeans);
        leftAdapter.notifyDataSetChanged();
        // The right column is filled from the first category already flagged as chosen in the
        // incoming data. If none is flagged, the right list keeps what it held.
        if(mLeftData!=null){
            for(OccupationListBean mLeftDatum:mLeftData){
                if(mLeftDatum.isChoose()){
                    notifyRightAdapterDataChange(mLeftDatum.getList());
                    break;
                }
            }
        }
    }



    /**
     * 已选中的职业数量是否达到上限
     */
    private boolean getSeletedNumberIsMax(){
        int seletedNumber=0;
        boolean isMax=false;
        if(mLeftData!=null){
            for(OccupationListBean mLeftDatum:mLeftData){
                if(mLeftDatum.getList()!=null){
                    for(OccupationSubitemBean occupationSubitemBean:mLeftDatum.getList()){
                        if(occupationSubitemBean.isSelected()){seletedNumber=seletedNumber+1;}
                    }
                }
            }
        }
        // Example: 2 selections in one category and 3 in another give 5, so the cap counts as
        // reached.
        if(seletedNumber>=MAX_SELETED){isMax=true;}
        return isMax;
    }

    /**
     * 获取选中的职业名字
     */
    private String getOccupation(){
        // Names are appended in category order, then subitem order, each followed by a full-width
        // comma.
        StringBuilder occupation=new StringBuilder();
        if(mLeftData!=null){
            for(OccupationListBean mLeftDatum:mLeftData){
                if(mLeftDatum.getList()!=null){
                    for(OccupationSubitemBean occupationSubitemBean:mLeftDatum.getList()){
                        if(occupationSubitemBean.isSelected()){
                            occupation.append(occupationSubitemBean.getName()+"，");
                        }
                    }
                }
            }
        }
        String  result=occupation.toString();
        // Only the trailing separator is cut. With A and B selected the builder holds A，B， and the
        // result is A，B; with none selected the result is an empty string.
        if(result.contains("，")){
            result=result.substring(0, result.length() - 1);
        }
        return result;
    }
}
