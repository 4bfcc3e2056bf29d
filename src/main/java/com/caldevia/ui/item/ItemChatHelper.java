/*
 * Recycler row that shows a ChatHelperBean's label in a single text view, inflated from the
 * item_chat_helper layout.
 */
package com.caldevia.ui.item;

import android.view.View;
import android.widget.TextView;

import com.caldevia.R;
import com.caldevia.baseutils.recycleview.ViewHolderItem;
import com.caldevia.bean.ChatHelperBean;

public class ItemChatHelper extends ViewHolderItem<ChatHelperBean> {


    private TextView tvContent;

    @Override
    public void bindViews(View v) {
        super.bindViews(v);
        // Looked up once per row here; handleData relies on bindViews having run first, otherwise
        // tvContent is still null.
        tvContent = v.findViewById(R.id.tvContent);
    }

    @Override
    public void handleData(ChatHelperBean chatHelperBean, int position, int itemType) {
        tvContent.setText(chatHelperBean.getLabel());
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_chat_helper;
    }
}
