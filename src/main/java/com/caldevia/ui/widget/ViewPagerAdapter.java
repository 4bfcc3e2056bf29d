package com.caldevia.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Full-screen image pages for the photo viewers: one page per image URL (or path). A tap on a page
 * goes to the given listener.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<String> mImages;
    private final View.OnClickListener mListener;

    public ViewPagerAdapter(Context context, List<String> images, View.OnClickListener listener) {
        mContext = context;
        mImages = images;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(mListener);
        Glide.with(mContext).load(mImages.get(position)).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The viewers delete images from the list and call notifyDataSetChanged: every page is
     * rebuilt so the pages follow the list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
