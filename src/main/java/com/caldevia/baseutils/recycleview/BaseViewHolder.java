/*
 * Holds the row view and an optional ViewHolderItem; when an item is given, its bindViews runs on
 * the row view during construction.
 */
package com.caldevia.baseutils.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder基类
 */

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public ViewHolderItem<T> itme;
    public View convertView;

    public BaseViewHolder(View itemView, ViewHolderItem<T> itme) {
        super(itemView);
        this.convertView = itemView;
        // With a null item, the itme field stays null.
        if (itme != null) {
            this.itme = itme;
            this.itme.bindViews(itemView);
        }
    }

    public ViewHolderItem getItme() {
        return itme;
    }

    public View getConvertView() {
        return convertView;
    }
}
