// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, package com.scwang.smartrefresh.layout).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one content view. Pulling the content down from its top starts a refresh, pulling it up
 * from its end starts a load-more (when the content fills the layout, unless allowed otherwise);
 * autoRefresh starts a refresh by itself. Each runs until finishRefresh/finishLoadMore, and only
 * one at a time. The auto-load-more and over-scroll settings are kept as given.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private enum State { NONE, REFRESHING, LOADING }

    private final int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final float mTrigger = 60 * getResources().getDisplayMetrics().density;
    private State mState = State.NONE;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableOverScrollDrag;
    private boolean mEnableOverScrollBounce = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
    }

    public void setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
    }

    public void setEnableOverScrollBounce(boolean enabled) {
        mEnableOverScrollBounce = enabled;
    }

    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** Starts a refresh as a pull would, once the layout's pending work has run. */
    public boolean autoRefresh() {
        if (mState != State.NONE || !mEnableRefresh) {
            return false;
        }
        mState = State.REFRESHING;
        post(() -> {
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        });
        return true;
    }

    public void finishRefresh(int delayed) {
        postDelayed(() -> {
            if (mState == State.REFRESHING) {
                mState = State.NONE;
            }
        }, delayed);
    }

    /** Ends loading on the next pass of the looper, as the library's closing animation does: a caller still sees it loading. */
    public void finishLoadMore() {
        post(() -> {
            if (mState == State.LOADING) {
                mState = State.NONE;
            }
        });
    }

    @Override
    public boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return mState == State.LOADING;
    }

    /** Whether a drag by dy may pull: down at the content's top, up at its end. */
    private boolean canPull(float dy) {
        View content = getChildAt(0);
        if (mState != State.NONE || content == null || Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        if (dy > 0) {
            return mEnableRefresh && !content.canScrollVertically(-1);
        }
        return mEnableLoadMore && !content.canScrollVertically(1)
                && (mEnableLoadMoreWhenContentNotFull || content.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mDragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mDragging = canPull(event.getY() - mDownY);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - mDownY;
        View content = getChildAt(0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragging |= canPull(dy);
                if (mDragging && content != null) {
                    content.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                if (mDragging && event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) / 2 >= mTrigger) {
                    if (dy > 0) {
                        mState = State.REFRESHING;
                        if (mRefreshListener != null) {
                            mRefreshListener.onRefresh(this);
                        }
                    } else {
                        mState = State.LOADING;
                        if (mLoadMoreListener != null) {
                            mLoadMoreListener.onLoadMore(this);
                        }
                    }
                }
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
