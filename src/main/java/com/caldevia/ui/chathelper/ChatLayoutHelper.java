/*
 * Configures a TIM UIKit ChatLayout. It sets the avatar look and the text colors on the message
 * layout, and installs a draw listener for custom messages. On the input layout it turns off the
 * file-send and video-record actions and turns on audio and video calls. The listener parses each
 * custom element's bytes as JSON into CustomRiskTipsMessage and hands every parsed result to
 * CustomTIMUIController.onDraw.
 */
package com.caldevia.ui.chathelper;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.CustomRiskTipsMessage;
import com.caldevia.R;
import com.caldevia.baseutils.utils.Ld;

public class ChatLayoutHelper {

    private static final String TAG = ChatLayoutHelper.class.getSimpleName();
    private Context mContext;

    public ChatLayoutHelper(Context context){
        mContext = context;
    }

    public void customizeChatLayout(ChatLayout layout){
        MessageLayout messageLayout = layout.getMessageLayout();

        //修改头像
        messageLayout.setAvatar(R.mipmap.icon_default_head);
        messageLayout.setAvatarRadius(4);
        messageLayout.setAvatarSize(new int[]{44,44});

        //聊天文字颜色
        messageLayout.setRightChatContentFontColor(-13487566);
        messageLayout.setLeftChatContentFontColor(-1);

        //自定义消息绘制
        messageLayout.setOnCustomMessageDrawListener(new CustomMessageDraw());

        InputLayout inputLayout = layout.getInputLayout();

        // Passing true turns these two actions off; the call actions are enabled separately just
        // after.
        inputLayout.disableSendFileAction(true);
        inputLayout.disableVideoRecordAction(true);
        inputLayout.enableAudioCall();
        inputLayout.enableVideoCall();
    }

    /**
     * Acts only on messages whose element type is custom; messages of any other element type are
     * ignored here.
     */
    public class CustomMessageDraw implements IOnCustomMessageDrawListener{
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo info) {
            // 如果是自定义消息
            if (info.getTimMessage().getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                V2TIMCustomElem customElem = info.getTimMessage().getCustomElem();
                // data stays null when parsing throws. The null check below therefore covers
                // malformed JSON as well as Gson returning null for empty input.
                CustomRiskTipsMessage data = null;
                try {
                    // The element's raw bytes are decoded with the platform default charset, which
                    // on Android is UTF-8.
                    data = new Gson().fromJson(new String(customElem.getData()), CustomRiskTipsMessage.class);
                } catch (Exception e) {
                    Ld.e(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
                }

                if(null == data){
                    Ld.d(TAG,"No Custom Data: " + new String(customElem.getData()));
                }else if(data.version == 1 || (data.version == 4 && data.businessID.equals("text_link"))) {
                    CustomTIMUIController.onDraw(parent, data, info);
                }else {
                    CustomTIMUIController.onDraw(parent, data, info);
                    Ld.e(TAG, "unsupported version: " + data.version);
                }
            }
        }
    }
}
