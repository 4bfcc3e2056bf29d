/*
 * Backs a list screen. expandView finds the RecyclerView, the SmartRefreshLayout and two
 * RelativeLayout hosts, and inflates the optional empty and top views into them. init then builds
 * the adapter over mData, configures the refresh layout and hands off to the subclass's initData.
 * Pull and load-more gestures reach the abstract onRefresh and loadMore. The subclass answers by
 * passing each page to setDataList, which checks the refresh layout's current state to decide
 * whether to replace or append, and then ends that state. initDataDelay starts the first refresh
 * when isAutoRefresh allows it.
 */
package com.caldevia.baseutils.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

/**
 * RecyClerView 基类 , 带下拉加载 底部加载
 */
public abstract class BaseListFragment<T, E extends BasePresent> extends BaseFragment<E> implements OnLoadMoreListener, OnRefreshListener {

    /**
     * RecyclerView
     */
    protected RecyclerView mRecyclerView;

    /**
     * Called once from init; override it to use another layout manager, since the default is a
     * linear one built on getAct().
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return LayoutManagerUtils.getLinearLayoutManager(getAct());
    }

    /**
     * RecyclerView 适配器
     */
    protected BaseRecyclerAdapter<T> mAdapter;

    /**
     * 没有数据的时候显示的布局
     */
    protected View empty_view;
    /**
     * 数据源
     */
    protected List<T> mData;
    /**
     * Hosts filled by expandView: layout_content holds the list and the empty view, and layout_top
     * holds the optional top view.
     */
    RelativeLayout layout_content;
    RelativeLayout layout_top;

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMore();
    }

    /**
     * 初始化 item
     *
     * @return
     */
    public abstract ViewHolderItem<T> initItem(int viewType);

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        onRefresh();
    }

    /**
     * 刷新
     */
    public abstract void onRefresh();

    /**
     * 上拉加载
     */
    protected abstract void loadMore();

    /**
     * Kept across view recreation so expandView can tell whether the current layout_top already
     * holds it.
     */
    private View top_view;

    /**
     * When true, initDataDelay starts the first load without user action; return false to wait for
     * a pull or an explicit call.
     */
    protected boolean isAutoRefresh() {
        return true;
    }

    @Override
    protected int layoutViewId() {
        return R.layout.layout_base_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // mData is assigned only here; setDataList edits this list in place and then notifies the
        // adapter.
        mData = new ArrayList<>();
        // mRecyclerView and mRefreshLayout, used here and below, are set in expandView, which must
        // have run first or these calls throw NullPointerException.
        mRecyclerView.setLayoutManager(getLayoutManager());
        // The adapter asks this fragment for each row's item through initItem, passing the view
        // type.
        mAdapter = new BaseRecyclerAdapter<T>(getAct(), mData) {
            @Override
            public ViewHolderItem<T> setItem(int viewType) {
                return initItem(viewType);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // Runs before initData, so any settings a subclass applies to mRefreshLayout in initData
        // take precedence over these defaults.
        initRefreshLayout();
        initData(savedInstanceState);
    }

    /**
     * 加载滑动分割线
     *
     * @param decor
     */
    protected void addItemDecoration(@NonNull RecyclerView.ItemDecoration decor) {
        // Does nothing if called before expandView has found the RecyclerView.
        if (mRecyclerView != null) {
            mRecyclerView.addItemDecoration(decor);
        }
    }

    /**
     * 初始化 RecyclerView
     */
    @Override
    protected final void expandView(View view) {
        llRoot = view.findViewById(R.id.llRoot);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        layout_content = view.findViewById(R.id.layout_content);
        layout_top = view.findViewById(R.id.layout_top);
        layout_top = view.findViewById(R.id.layout_top);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        try {
            // The checks keep the empty and top views from being inflated and added a second
            // time to the same layout, while a recreated layout gets its own.
            if (empty_view == null || empty_view.getParent() != layout_content) {
                // A zero id means no empty view, so empty_view stays null and setDataList never
                // shows an empty state.
                if (setEmptyLayoutID() != 0) {
                    empty_view = LayoutInflater.from(getContext()).inflate(setEmptyLayoutID(), null, false);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    empty_view.setLayoutParams(params);
                    layout_content.addView(empty_view, params);
                    // Starts hidden; only onEmptyChanged shows it, once a delivered list leaves
                    // mData empty.
                    empty_view.setVisibility(View.GONE);
                }
            }
            if (top_view == null || top_view.getParent() != layout_top) {
                if (setTopLayoutID() != 0) {
                    top_view = LayoutInflater.from(getContext()).inflate(setTopLayoutID(), null, false);
                    // Unlike the empty view, the top view takes only the height its content needs
                    // and is never hidden here.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    top_view.setLayoutParams(params);
                    layout_top.addView(top_view, params);
                }
            }
        } catch (Exception e) {
        }
    }

    SmartRefreshLayout mRefreshLayout;

    @Override
    protected void initDataDelay() {
        super.initDataDelay();
        if (isAutoRefresh()) {
            // Modes 0 (BOTH) and 1 (REFRESH) have pull-to-refresh enabled, so autoRefresh plays
            // the pull animation and reaches onRefresh through the listener. For modes 2 and 3
            // refresh is disabled, so the listener method is called directly and the first page
            // still loads.
            if (setRefreshMode() == 0 || setRefreshMode() == 1) {
                mRefreshLayout.autoRefresh();
            } else {
                onRefresh(mRefreshLayout);
            }
        }
    }

    protected void initRefreshLayout() {
        // Load-more starts only from an explicit pull, never automatically at the bottom or when
        // the list is shorter than the screen, and over-scroll is switched off.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Values outside ReflushType fall to default and leave the library's own enable settings
        // in place.
        switch (setRefreshMode()) {
            case ReflushType.BOTH:
                mRefreshLayout.setEnableLoadMore(true);
                mRefreshLayout.setEnableRefresh(true);
                break;
            case ReflushType.REFRESH:
                mRefreshLayout.setEnableLoadMore(false);
                mRefreshLayout.setEnableRefresh(true);
                break;
            case ReflushType.LODEMORE:
                mRefreshLayout.setEnableLoadMore(true);
                mRefreshLayout.setEnableRefresh(false);
                break;
            case ReflushType.NONE:
                mRefreshLayout.setEnableLoadMore(false);
                mRefreshLayout.setEnableRefresh(false);
                break;
            default:
                break;
        }
    }

    /**
     * 设置刷新模式模式
     *
     * @return 0下拉加载 和 上啦刷新; 1仅仅上啦刷新 ;2仅仅下拉加载；3关闭两个
     */
    protected int setRefreshMode() {
        return ReflushType.BOTH;
    }

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 设置列表数据
     *
     * @param list
     */
    public void setDataList(List<T> list) {
        // The refresh layout's state tells which gesture this page answers: a refresh replaces
        // mData, a load-more appends to it, and any other call replaces it. For example, with 20
        // items shown and a 10-item list, refreshing leaves 10 and loading more leaves 30. A null
        // list counts as empty in every branch.
        if (mRefreshLayout.isRefreshing()) {
            mData.clear();
            if (list != null) {
                mData.addAll(list);
            }
            mRefreshLayout.finishRefresh(10);
        } else if (mRefreshLayout.isLoading()) {
            if (list != null) {
                mData.addAll(list);
            }
            // Runs before finishLoadMore, and only when a load-more page has actually been
            // delivered.
            onLoadMoreArrived();
            mRefreshLayout.finishLoadMore();
        } else {
            mData.clear();
            if (list != null) {
                mData.addAll(list);
            }
            // Re-attaching the adapter, rather than only notifying it, makes the RecyclerView
            // discard its current views and bind mData afresh.
            mRecyclerView.setAdapter(mAdapter);
        }
        // The empty state appears only when mData is empty and an empty view exists; with no empty
        // view the list stays visible even when empty.
        onEmptyChanged(mData.size() == 0 && empty_view != null);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called when the page asked for by a load-more has arrived, so a screen moves its page number
     * on only then and a failed load-more asks for the same page again.
     */
    protected void onLoadMoreArrived() {
    }

    /**
     * 空布局显示隐藏监听
     */
    protected void onEmptyChanged(boolean isEmpty) {
        // A true argument requires a non-null empty_view; setDataList passes true only when one
        // exists, and any other caller passing true must ensure it too.
        if (isEmpty) {
            mRecyclerView.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            if (empty_view != null) {
                empty_view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置空布局layout
     */
    @LayoutRes
    protected int setEmptyLayoutID() {
        return 0;
    }

    /**
     * 设置顶部标题
     *
     * @return
     */
    @LayoutRes
    protected int setTopLayoutID() {
        return 0;
    }

    LinearLayout llRoot;

    /**
     * Takes a color resource id, resolved through the fragment's context, not a packed ARGB value;
     * llRoot must already have been found by expandView.
     */
    protected void setBackGround(int color) {
        llRoot.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    protected void setBackgroundResource(int resource) {
        llRoot.setBackgroundResource(resource);
    }

    /**
     * 添加headerView
     *
     * @param headerHolder
     */
    protected void addHeadView(BaseHeaderHolder headerHolder) {
        // The holder's view is added through the adapter, so header rows live there rather than in
        // mData.
        mAdapter.addHeaderView(headerHolder.getView());
    }

    protected void removeHeaderView() {
        mAdapter.removeHeaderView();
    }

    /**
     * 清除所有数据
     */
    public void clearData() {
        // Clearing first means every branch of setDataList(null) ends with mData empty, including
        // the load-more branch, which would otherwise keep the old rows. stopReflushState then
        // ends whichever indicator is still running.
        mData.clear();
        setDataList(null);
        stopReflushState();
    }

    /**
     * 停止刷新状态
     */
    public void stopReflushState() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh(10);
        } else if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }
}
