/*
 * Builds a list screen on top of BaseActivity: a fixed layout holds a RecyclerView inside a
 * SmartRefreshLayout, plus optional empty and top views. setView finds these views and inflates
 * the optional layouts; init builds the shared data list and an adapter that delegates item
 * creation to initItem, configures refresh modes, calls initData and starts the first load.
 * Subclasses fetch data in onRefresh and loadMore and hand results to setDataList, which replaces
 * or appends to mData depending on whether the layout is refreshing or loading, ends the
 * animation, toggles the empty view and notifies the adapter.
 */
package com.caldevia.baseutils.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.caldevia.baseutils.R;
import com.caldevia.baseutils.recycleview.BaseHeaderHolder;
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter;
import com.caldevia.baseutils.recycleview.LayoutManagerUtils;
import com.caldevia.baseutils.recycleview.ViewHolderItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity <T,E  extends BasePresent> extends BaseActivity<E> implements OnLoadMoreListener, OnRefreshListener {
    private View empty_view;
    private View top_view;
    protected BaseRecyclerAdapter<T> mAdapter;
    protected List<T> mData;
    protected RecyclerView mRecyclerView;
    RelativeLayout layout_content,layout_top;
    @Override
    protected int layoutViewId() {
        return R.layout.layout_base_list;
    }
    protected RecyclerView.LayoutManager getLayoutManager(){
        return  LayoutManagerUtils.getLinearLayoutManager(this);
    }
    SmartRefreshLayout mRefreshLayout;
    /**
     * super.setView installs the content view first, so the lookups below find the views from
     * layoutViewId.
     */
    protected final void setView() {
        super.setView();
        mRecyclerView=findViewById(R.id.recyclerView);
        layout_content=findViewById(R.id.layout_content);
        layout_top=findViewById(R.id.layout_top);
        mRefreshLayout=findViewById(R.id.refreshLayout);
        // An exception during inflation is dropped and the view stays null, so the screen carries
        // on without it.
        try {
            // The null checks keep the optional views from being added twice.
            if (empty_view == null && setEmptyLayoutID() != 0) {
                empty_view = LayoutInflater.from(mContext).inflate(setEmptyLayoutID(), null, false);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                        , RelativeLayout.LayoutParams.MATCH_PARENT);
                empty_view.setLayoutParams(params);
                // The empty view fills the content area and stays hidden until onEmptyChanged
                // shows it.
                layout_content.addView(empty_view,params);
                empty_view.setVisibility(View.GONE);
            }
            if (top_view == null && setTopLayoutID() != 0) {
                top_view = LayoutInflater.from(mContext).inflate(setTopLayoutID(), null, false);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                        , RelativeLayout.LayoutParams.WRAP_CONTENT);
                top_view.setLayoutParams(params);
                layout_top.addView(top_view,params);
            }
        } catch (Exception e) {
        }
    }
    @Override
    protected void init(Bundle savedInstanceState) {
        mData = new ArrayList<T>();
        mRecyclerView.setLayoutManager(getLayoutManager());
        // The adapter holds the mData list itself; setDataList changes that same list, so mData
        // must not be reassigned.
        mAdapter = new BaseRecyclerAdapter<T>(this, mData) {
            @Override
            public ViewHolderItem<T> setItem(int viewType) {
                return BaseListActivity.this.initItem(viewType);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        initRefreshLayout();
        initData(savedInstanceState);
        // Modes 0 and 1 use autoRefresh, which plays the animation and calls onRefresh through the
        // listener; any other mode calls onRefresh directly, so a later setDataList takes its
        // plain replace branch.
        if(setRefreshMode()==0||setRefreshMode()==1){
            mRefreshLayout.autoRefresh();
        }else{
            onRefresh(mRefreshLayout);
        }
    }

    public abstract ViewHolderItem<T> initItem(int viewType);

    protected void addItemDecoration( @NonNull RecyclerView.ItemDecoration decor){
        if(mRecyclerView!=null)
        mRecyclerView.addItemDecoration(decor);
    }

    private void initRefreshLayout() {
        // Load-more then starts only on an explicit pull-up, never automatically or when the list
        // is shorter than the screen.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // 0: 刷新和加载更多, 1: 仅刷新, 2: 仅加载更多, 3: 都禁用
        switch (setRefreshMode()) {
            case 0:
                mRefreshLayout.setEnableLoadMore(true);
                mRefreshLayout.setEnableRefresh(true);
                break;
            case 1:
                mRefreshLayout.setEnableLoadMore(false);
                mRefreshLayout.setEnableRefresh(true);
                break;
            case 2:
                mRefreshLayout.setEnableLoadMore(true);
                mRefreshLayout.setEnableRefresh(false);
                break;
            case 3:
                mRefreshLayout.setEnableLoadMore(false);
                mRefreshLayout.setEnableRefresh(false);
                break;
        }
    }


    protected int setRefreshMode(){
        return 0;
    }
    protected abstract void initData(Bundle savedInstanceState) ;

    public abstract void onRefresh() ;
    protected abstract void loadMore() ;
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        onRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMore();
    }


    /**
     * While refreshing, the list is replaced and the refresh ends after a 10 ms delay; while
     * loading more, the page is appended; otherwise it is replaced. Example: 20 rows shown, a
     * load-more returning 10 gives 30, then a refresh returning 5 gives 5. A null list clears the
     * rows in the replace branches and adds nothing when appending.
     */
    public void setDataList(List<T> list) {
        if (mRefreshLayout.isRefreshing()) {
            mData.clear();
            if(list!=null) mData.addAll(list);
            mRefreshLayout.finishRefresh(10);
        } else if (mRefreshLayout.isLoading()) {
            if(list!=null) mData.addAll(list);
            onLoadMoreArrived();
            mRefreshLayout.finishLoadMore();
        } else {
            mData.clear();
            if(list!=null) mData.addAll(list);
        }
        // Reports empty only when an empty view exists, so without one an empty list keeps the
        // RecyclerView visible.
        onEmptyChanged(mData.size() == 0 && empty_view != null);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called when the page asked for by a load-more has arrived, so a screen moves its page number
     * on only then and a failed load-more asks for the same page again.
     */
    protected void onLoadMoreArrived() {
    }

    protected void onEmptyChanged(boolean isEmpty) {
        if (isEmpty) {
            mRecyclerView.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            if (empty_view != null)
                empty_view.setVisibility(View.GONE);
        }
    }


    @LayoutRes
    protected int setEmptyLayoutID() {
        return 0;
    }

    /**
     * Clears rows through setDataList so the empty view and adapter update, then ends any
     * animation still running.
     */
    public void clearData() {
        mData.clear();
        setDataList(null);
        stopReflushState();
    }

    public void stopReflushState() {
        // Ends whichever animation is running; does nothing when the layout is idle.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh(10);
        } else if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }
    @LayoutRes
    protected int setTopLayoutID() {
        return 0;
    }

    /**
     *  添加头部
     */
    protected void addHeadView(BaseHeaderHolder headerHolder){
        // mAdapter exists only after init, so headers must be added from init or later.
        mAdapter.addHeaderView(headerHolder.getView());
    }
}
