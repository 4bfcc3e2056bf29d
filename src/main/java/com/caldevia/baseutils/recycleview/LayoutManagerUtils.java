package com.caldevia.baseutils.recycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * LayoutManager的创建工具类
 */
public class LayoutManagerUtils {

    /**
     * get default linear layout manager
     */
    public static LinearLayoutManager getLinearLayoutManager(Context context) {
        // The defaults are vertical orientation and no reversed layout.
        return getLinearLayoutManager(context, true, false);
    }

    /**
     * get linear layout manager
     *
     * @param vertical      is vertical orientation
     * @param reverseLayout reverse layout
     * @return linearlayoutmanager
     */
    public static LinearLayoutManager getLinearLayoutManager(Context context, boolean vertical, boolean reverseLayout) {
        // When reverseLayout is true, items are laid out from the end: bottom-up if vertical,
        // right-to-left if horizontal.
        LinearLayoutManager layoutManager;
        if (vertical)
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, reverseLayout);
        else
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, reverseLayout);
        return layoutManager;
    }

    /**
     * get grid layout manager
     *
     * @param spanCount grid item count
     * @return gridlayoutmanager
     */
    public static GridLayoutManager getGridLayoutManager(Context context, int spanCount) {
        // The defaults are vertical and not reversed. spanCount must be at least 1;
        // GridLayoutManager rejects smaller values.
        return getGridLayoutManager(context, spanCount, true, false);
    }

    /**
     * get grid layout manager
     *
     * @param spanCount     grid item count
     * @param vertical      is vertical orientation
     * @param reverseLayout reverse layout
     * @return gridlayoutmanager
     */
    public static GridLayoutManager getGridLayoutManager(Context context, int spanCount, boolean vertical, boolean reverseLayout) {
        // spanCount is the number of columns when vertical and the number of rows when horizontal.
        // For example, 3 with vertical gives three columns.
        GridLayoutManager layoutManager;
        if (vertical)
            layoutManager = new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, reverseLayout);
        else
            layoutManager = new GridLayoutManager(context, spanCount, GridLayoutManager.HORIZONTAL, reverseLayout);
        return layoutManager;
    }

    /**
     * get staggered grid manager
     *
     * @param spanCount grid item count
     * @return staggeredgridlayoutmanager
     */
    public static StaggeredGridLayoutManager getStaggeredGridLayoutManager(int spanCount) {
        // The default orientation is vertical.
        return getStaggeredGridLayoutManager(spanCount, true);
    }


    /**
     * get strgger grid manager
     *
     * @param spanCount grid item count
     * @param vertical  is vertical orientation
     * @return staggeredgridlayoutmanager
     */
    public static StaggeredGridLayoutManager getStaggeredGridLayoutManager(int spanCount, boolean vertical) {
        // spanCount is the number of columns when vertical and the number of rows when horizontal.
        StaggeredGridLayoutManager layoutManager;
        if (vertical) {
            layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        } else {
            layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.HORIZONTAL);
        }
        return layoutManager;
    }
}
