/*
 * Shows a banner as a ViewPager with a row of indicator dots laid over its bottom edge, both built
 * in code in the constructor. setBannerData stores the layout and the models, makes one dot per
 * model and installs a fresh page adapter; loadImage stores the XBannerAdapter that fills each
 * inflated page. Page changes update the dots and are forwarded to the one optional external
 * OnPageChangeListener. The data and the loader may be given in either order, because every page
 * is rebuilt when the loader arrives.
 */
package com.caldevia.ui.widget.xbanner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caldevia.ui.widget.xbanner.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: one page per model, each inflated from the given layout and filled by the
 * XBannerAdapter, with indicator points at the bottom. A tap on a page goes to the
 * OnItemClickListener.
 */
public class XBanner extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private final ViewPager mViewPager;
    private final LinearLayout mPointContainer;
    private int mLayoutResId;
    /**
     * Starts as an empty list so the page adapter's count is 0 before any data is set.
     */
    private List<? extends SimpleBannerInfo> mModels = new ArrayList<>();
    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Only one external listener is kept; setting another replaces it.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // The pager is given a generated id, since a ViewPager uses its id when it saves and
        // restores its state.
        mViewPager.setId(View.generateViewId());
        mViewPager.addOnPageChangeListener(this);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPointContainer = new LinearLayout(context);
        mPointContainer.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        // The dots sit 10dp above the banner's bottom edge, centered across its width.
        params.bottomMargin = dp(10);
        addView(mPointContainer, params);
    }

    public void setBannerData(@LayoutRes int layoutResId, List<? extends SimpleBannerInfo> models) {
        mLayoutResId = layoutResId;
        mModels = models;
        // Old dots are cleared so the dot count always equals the size of the new list; an empty
        // list leaves no dots and no pages.
        mPointContainer.removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            // Each dot is 6dp square with 3dp on either side, so neighboring dots are 6dp apart.
            params.leftMargin = params.rightMargin = dp(3);
            mPointContainer.addView(point, params);
        }
        // A new adapter is installed for each data set instead of refreshing the old one.
        mViewPager.setAdapter(new BannerPageAdapter());
        // The dots are colored for the pager's current page right away, because onPageSelected
        // does not fire for a page that is already showing.
        switchPoint(mViewPager.getCurrentItem());
    }

    public void setPointsIsVisible(boolean isVisible) {
        mPointContainer.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Pages already shown (the data may be set first) are rebuilt so that they are filled too.
     */
    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
        if (mViewPager.getAdapter() != null) {
            // Because getItemPosition returns POSITION_NONE, this rebuilds every live page and so
            // runs loadBanner on it.
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public int getBannerCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The dots are updated before the external listener runs, so it sees them already current.
        switchPoint(position);
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    private void switchPoint(int current) {
        for (int i = 0; i < mPointContainer.getChildCount(); i++) {
            // Each dot gets its own drawable, so changing one dot's color cannot affect another.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current dot is opaque white and the others half-transparent white.
            dot.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            mPointContainer.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(float dp) {
        // The int cast truncates: 6dp at density 1.5 gives 9px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private class BannerPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mModels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View view = LayoutInflater.from(getContext()).inflate(mLayoutResId, container, false);
            // Each page's listener keeps its own position and looks the model up from the list
            // when tapped.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(XBanner.this, mModels.get(position), view, position);
                    }
                }
            });
            // Without a loader the page stays as inflated, which is why loadImage rebuilds the
            // pages later.
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, mModels.get(position), view, position);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // All pages are always rebuilt on notifyDataSetChanged, as loadImage relies on.
            return POSITION_NONE;
        }
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
