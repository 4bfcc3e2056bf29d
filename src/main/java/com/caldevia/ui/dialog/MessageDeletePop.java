/*
 * Shows a popup with a single delete action for one message; it keeps the position set by the
 * caller and reports it back when delete is tapped.
 */
package com.caldevia.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldevia.R;
import com.caldevia.baseutils.base.BasePopupWindow;

/**
 * 功  能：消息删除
 */

public class MessageDeletePop extends BasePopupWindow {

    private TextView tvDelete;

    /**
     * Needs to be set before each showing; it defaults to 0 and is passed unchanged to the
     * listener.
     */
    private int position;

    private OnDelelteMessageListener onDelelteMessageListener;


    public MessageDeletePop(Context context) {
        super(context);
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public void setOnDelelteMessageListener(OnDelelteMessageListener onDelelteMessageListener) {
        this.onDelelteMessageListener = onDelelteMessageListener;
    }

    @Override
    protected void init() {
        // Looks up the button in view, the layout field inherited from BasePopupWindow.
        tvDelete = view.findViewById(R.id.tvDelete);

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first, and then the listener, if any, is told which position to
                // delete.
                dismiss();
                if (onDelelteMessageListener != null) {
                    onDelelteMessageListener.onDeleteMessage(position);
                }
            }
        });
    }

    @Override
    protected int layoutViewId() {
        return R.layout.pop_message_delete;
    }

    /**
     * 消息删除事件
     */
    public interface OnDelelteMessageListener {
        void onDeleteMessage(int position);
    }
}
