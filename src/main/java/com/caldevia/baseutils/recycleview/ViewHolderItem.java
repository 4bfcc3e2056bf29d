/*
 * Base AdapterItem that binds its ButterKnife fields to the given row view and keeps a total item
 * count that callers set through setAllSize.
 */
package com.caldevia.baseutils.recycleview;

import android.view.View;

import butterknife.ButterKnife;

import com.caldevia.baseutils.recycleview.listener.AdapterItem;

public abstract class ViewHolderItem<T> implements AdapterItem<T> {

    private int allItmeSize = 0;

    public void setAllSize(int size){
        this.allItmeSize = size;
    }

    public int getAllItmeSize(){
        return allItmeSize;
    }

    @Override
    public void bindViews(View v) {

        ButterKnife.bind(this, v);
    }
}
