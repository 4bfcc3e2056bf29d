/*
 * Adapter positions run [header?][data…][footer?]. Item count, view types and the click handlers
 * convert to data positions by subtracting the header count. Header and footer rows get reserved
 * view types and a holder with no item, and binding skips them. Each other row gets a
 * ViewHolderItem from setItem, whose layout is inflated and which receives its data in
 * onBindViewHolder.
 */
package com.caldevia.baseutils.recycleview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener;
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemLongClickListener;

import java.util.List;

/**
 * RecyclerView适配器基类: one ViewHolderItem per row, made by setItem(viewType); an optional header
 * view before and footer view after the data. Items and click listeners get data positions
 * (the header left out).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Reserved types; values returned by getMultiItemViewType must differ from these two.
     */
    private static final int TYPE_HEADER = 0x10000111;
    private static final int TYPE_FOOTER = 0x10000222;

    protected Context mContext;
    protected List<T> mData;
    private View mHeaderView;
    private View mFooterView;
    /**
     * While false, every data row has view type 0.
     */
    private boolean isMultiItemType = false;
    private OnRecyclerItemClickListener onRecyclerItemClickListener;
    private OnRecyclerItemLongClickListener onRecyclerItemLongClickListener;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * 根据类型返回条目
     */
    public abstract ViewHolderItem setItem(int viewType);

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.onRecyclerItemClickListener = listener;
    }

    public void setOnRecyclerItemLongClickListener(OnRecyclerItemLongClickListener listener) {
        this.onRecyclerItemLongClickListener = listener;
    }

    public void addHeaderView(View header) {
        mHeaderView = header;
        notifyDataSetChanged();
    }

    public void removeHeaderView() {
        mHeaderView = null;
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        mFooterView = footer;
        notifyDataSetChanged();
    }

    protected void openMultiItemType(boolean isMultiItemType) {
        this.isMultiItemType = isMultiItemType;
    }

    /**
     * 多布局时按数据位置给出类型
     */
    protected int getMultiItemViewType(int position) {
        return 0;
    }

    private int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // A header, three items and a footer give 5.
        return getHeaderCount() + (mData == null ? 0 : mData.size()) + (mFooterView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        int dataPos = position - getHeaderCount();
        // With a header and three items, position 4 gives dataPos 3, which is ≥ 3, so the row is
        // the footer.
        if (dataPos >= (mData == null ? 0 : mData.size())) {
            return TYPE_FOOTER;
        }
        return isMultiItemType ? getMultiItemViewType(dataPos) : 0;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The holder gets a null item; onBindViewHolder returns before reading it.
            return new BaseViewHolder(mHeaderView, null);
        }
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder(mFooterView, null);
        }
        ViewHolderItem item = setItem(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(item.getContentViewId(), parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view, item);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects later inserts and removals.
                // NO_POSITION (-1) during a removal gives a negative dataPos, which is skipped.
                int dataPos = holder.getAdapterPosition() - getHeaderCount();
                if (onRecyclerItemClickListener != null && dataPos >= 0) {
                    onRecyclerItemClickListener.onItemClick(v, dataPos);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int dataPos = holder.getAdapterPosition() - getHeaderCount();
                // Returns false when there is no listener or no valid position, so the long press
                // is left unconsumed.
                return onRecyclerItemLongClickListener != null && dataPos >= 0
                        && onRecyclerItemLongClickListener.onItemLongClick(v, dataPos);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            return;
        }
        int dataPos = position - getHeaderCount();
        ViewHolderItem item = holder.getItme();
        // setAllSize gets the data count only, without the header or footer.
        item.setAllSize(mData.size());
        item.handleData(mData.get(dataPos), dataPos, viewType);
    }
}
