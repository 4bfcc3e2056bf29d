/*
 * Shows a list of pictures as a grid of equal square cells, three per row, with a fixed gap
 * between cells. setImagePicUrls rebuilds one ImageView child per picture and starts its load.
 * onMeasure sizes the cells from the given width and derives the height from the row count, and
 * onLayout places each child by its index. A tap on a cell passes the cell view and its index to
 * the listener. The listener is read at tap time, so it may be set before or after the pictures.
 */
package com.caldevia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.bean.DynamicPicBean;
import com.caldevia.util.ImgLoadUtil;

import java.util.List;

/**
 * 朋友圈式九宫格图片: a post's pictures as square cells, three to a row; a tap reports the cell's index.
 */
public class FriendsCircleImageLayout extends ViewGroup {

    private static final int COLUMNS = 3;
    /**
     * Gap in pixels between cells, used both across and down.
     */
    private final int spacing = DensityUtil.dip2px(5f);
    private OnItemClickListener onItemClickListener;

    public FriendsCircleImageLayout(Context context) {
        super(context);
    }

    public FriendsCircleImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImagePicUrls(List<DynamicPicBean> picUrls) {
        // Old cells are dropped first, so a null list leaves the grid empty.
        removeAllViews();
        if (picUrls == null) {
            return;
        }
        for (int i = 0; i < picUrls.size(); i++) {
            // Copied into a final local so each click lambda keeps its own index.
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
            addView(imageView);
            ImgLoadUtil.INSTANCE.displayRoundCircle(imageView, picUrls.get(i).getUrl());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private int cellSize(int width) {
        // Width left after padding and the two gaps, split three ways. For example, 1080 px wide
        // with no padding and 15 px spacing gives (1080 - 30) / 3 = 350.
        return (width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        // Ceiling division: 4 pictures give (4 + 2) / 3 = 2 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // For example, 2 rows of 350 px with one 15 px gap is 715 px plus padding; with no
        // pictures the grid measures to zero height.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // The column is the index mod 3 and the row is the index / 3, so the fifth picture
            // (index 4) sits at column 1, row 1.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
