/*
 * Bottom sheet listing chat helper entries fetched page by page through ChatHelperDialogPre;
 * tapping an entry hands its label to the OnItemClick callback and closes the sheet. show() and
 * the tvChange button both ask the presenter for page mNumber, and setAdapterList() replaces the
 * contents of mData, the list the adapter is built on.
 */
package com.caldevia.ui.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.caldevia.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter;
import com.caldevia.baseutils.recycleview.ViewHolderItem;
import com.caldevia.baseutils.recycleview.listener.OnRecyclerItemClickListener;
import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.bean.ChatHelperBean;
import com.caldevia.ui.contract.presenter.ChatHelperDialogPre;
import com.caldevia.ui.item.ItemChatHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat Helper
 * dialog
 */
public class ChatHelperDialog extends BaseDialog<ChatHelperDialogPre> {

    private RecyclerView recyclerview;
    private BaseRecyclerAdapter<ChatHelperBean> adapter;
    private List<ChatHelperBean> mData = new ArrayList<>();
    private OnItemClick onItemClick;
    private TextView tvChange;
    /**
     * Page number passed to getChatHelperList(). It starts at 1, only grows, and is not reset when
     * the sheet closes, so reopening requests the last page shown.
     */
    private int mNumber = 1;
    private Activity context;

    public ChatHelperDialog(Activity context) {
        super(context);
        this.context = context;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public BasePresent newP() {
        // Returns the presenter that getP() supplies for the list requests in show() and on
        // tvChange clicks.
        return new ChatHelperDialogPre();
    }

    @Override
    protected int getWidth() {
        return DensityUtil.getScreenWidth();
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.BottomInBottomOutAnimations;
    }

    @Override
    protected int layoutViewId() {
        return R.layout.dialog_chat_helper;
    }

    @Override
    protected void init() {
        tvChange = findViewById(R.id.tvChange);

        recyclerview = findViewById(com.tencent.qcloud.tim.uikit.R.id.recyclerView);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseRecyclerAdapter<ChatHelperBean>(context, mData) {

            @Override
            public ViewHolderItem setItem(int viewType) {
                return new ItemChatHelper();
            }
        };
        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without a callback the tap does nothing and the sheet stays open.
                if (onItemClick != null) {
                    onItemClick.onItemSelected(mData.get(position).getLabel());
                    dismiss();
                }
            }
        });
        recyclerview.setAdapter(adapter);

        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments before requesting: after opening on page 1, two taps request pages 2
                // and 3.
                mNumber++;
                getP().getChatHelperList(mNumber);
            }
        });

    }

    @Override
    public void show() {
        super.show();
        // Requests after super.show(), so each opening reloads the current page.
        getP().getChatHelperList(mNumber);
    }

    /**
     * 刷新数据
     *
     * @param list
     */
    public void setAdapterList(List<ChatHelperBean> list) {
        if (mData != null) {
            // Clears and refills mData in place, and refreshes the adapter only if init() has
            // already created it.
            mData.clear();
        }
        mData.addAll(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnItemClick {
        void onItemSelected(String label);
    }
}
