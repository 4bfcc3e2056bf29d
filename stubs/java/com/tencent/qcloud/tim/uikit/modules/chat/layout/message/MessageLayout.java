// Stand-in for TUIKit's com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout: the list of a
// chat's messages, the partner's on the left and the user's own on the right, each with the default avatar.
// Custom messages are drawn by the IOnCustomMessageDrawListener; revoked ones show a tip.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends RecyclerView {
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private final List<MessageInfo> messages = new ArrayList<>();
    private int avatar;
    private int avatarRadius;
    private int[] avatarSize = {40, 40};
    private int rightFontColor = Color.BLACK;
    private int leftFontColor = Color.BLACK;
    private IOnCustomMessageDrawListener customMessageDrawListener;
    private OnItemClickListener onItemClickListener;

    public MessageLayout(Context context) {
        super(context);
        setBackgroundColor(0xFFF2F2F2);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                row.setPadding(dp(10), dp(8), dp(10), dp(8));
                return new ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                bind((LinearLayout) holder.itemView, position, messages.get(position));
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        });
    }

    /** Avatar drawable resource. */
    public void setAvatar(int resId) {
        avatar = resId;
    }

    /** Corner radius in dp. */
    public void setAvatarRadius(int radius) {
        avatarRadius = radius;
    }

    /** Width and height in dp. */
    public void setAvatarSize(int[] size) {
        avatarSize = size;
    }

    public void setRightChatContentFontColor(int color) {
        rightFontColor = color;
    }

    public void setLeftChatContentFontColor(int color) {
        leftFontColor = color;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        customMessageDrawListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Shows these messages, oldest first, and scrolls to the last. */
    public void setMessages(List<MessageInfo> list) {
        messages.clear();
        messages.addAll(list);
        getAdapter().notifyDataSetChanged();
        if (!messages.isEmpty()) scrollToPosition(messages.size() - 1);
    }

    private void bind(LinearLayout row, final int position, final MessageInfo info) {
        row.removeAllViews();
        if (info.getStatus() == MessageInfo.MSG_STATUS_REVOKE) {
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView tip = new TextView(getContext());
            tip.setTextColor(Color.GRAY);
            tip.setText(info.isSelf() ? "您撤回了一条消息" : "对方撤回了一条消息");
            row.addView(tip);
            return;
        }
        row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
        ImageView icon = new ImageView(getContext());
        // Every row shows this one resource, or no image if setAvatar was never called; the real
        // MessageLayout loads the sender's face URL when the profile has one.
        if (avatar != 0) icon.setImageResource(avatar);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        icon.setLayoutParams(new LinearLayout.LayoutParams(dp(avatarSize[0]), dp(avatarSize[1])));
        icon.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), dp(avatarRadius));
            }
        });
        icon.setClipToOutline(true);
        ItemGroup content = new ItemGroup(getContext());
        if (info.getTimMessage().getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM && customMessageDrawListener != null) {
            customMessageDrawListener.onDraw(content, info);
        } else {
            TextView text = new TextView(getContext());
            text.setText(String.valueOf(info.getExtra()));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(info.isSelf() ? rightFontColor : leftFontColor);
            GradientDrawable bubble = new GradientDrawable();
            bubble.setCornerRadius(dp(6));
            bubble.setColor(info.isSelf() ? Color.WHITE : 0xFF1B73F1);
            text.setBackground(bubble);
            text.setPadding(dp(10), dp(8), dp(10), dp(8));
            content.addView(text);
        }
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(dp(8), 0, dp(8), 0);
        content.setLayoutParams(contentParams);
        if (info.isSelf()) {
            row.addView(content);
            row.addView(icon);
        } else {
            row.addView(icon);
            row.addView(content);
        }
        content.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onMessageLongClick(v, position, info);
                return onItemClickListener != null;
            }
        });
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onUserIconClick(v, position, info);
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The part of a message row that holds the message's views. */
    private static class ItemGroup extends LinearLayout implements ICustomMessageViewGroup {
        ItemGroup(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        @Override
        public void addMessageItemView(View view) {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            addView(view);
        }
    }
}
