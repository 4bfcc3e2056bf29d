/*
 * Refresh mode codes returned by setRefreshMode: 0 enables pull-to-refresh and load-more, 1 only
 * refresh, 2 only load-more, and 3 neither. ReflushMode lets lint check that an int holds one of
 * them.
 */
package com.caldevia.baseutils.base;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ReflushType {
    /**
     * 刷新模式
     */
    @IntDef({BOTH, REFRESH, NONE, LODEMORE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReflushMode {
    }

    /**
     * 下拉刷新 和 加载更多
     */
    public static final int BOTH = 0;
    /**
     * 下拉刷新
     */
    public static final int REFRESH = 1;
    /**
     * 加载更多
     */
    public static final int LODEMORE = 2;
    /**
     * 禁止下拉刷新 和 加载更多
     */
    public static final int NONE = 3;
}
