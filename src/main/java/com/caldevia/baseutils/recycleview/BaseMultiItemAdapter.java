/*
 * Adapter base that turns on multi-type layouts in its constructor and takes each row's view type
 * from the itemType of the MultiItemEntity at that position.
 */
package com.caldevia.baseutils.recycleview;

import android.content.Context;

import com.caldevia.baseutils.recycleview.entity.MultiItemEntity;

import java.util.List;

/**
 * 提供多布局的基类
 */

public abstract class BaseMultiItemAdapter<T extends MultiItemEntity> extends BaseRecyclerAdapter {
    
    public BaseMultiItemAdapter(Context mContext, List data) {
        super(mContext, data);
        //默认开启多布局支持
        openMultiItemType(true);
    }

    @Override
    protected int getMultiItemViewType(int position) {
        return ((MultiItemEntity)mData.get(position)).itemType;
    }
}
