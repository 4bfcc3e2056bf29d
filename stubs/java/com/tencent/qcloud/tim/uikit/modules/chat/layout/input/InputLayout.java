// Stand-in for TUIKit's com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout: a text field and a
// send button that hands the text as a text message to the MessageHandler (ChatLayout sends it to the chat's
// partner). The stand-in has no panel of more actions (files, video recording, calls), so the calls that
// configure that panel change nothing.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

public class InputLayout extends LinearLayout {
    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    private final EditText inputText;
    private MessageHandler messageHandler;

    public InputLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        inputText = new EditText(context);
        inputText.setHint("请输入消息");
        addView(inputText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputText.getText().toString();
                if (text.trim().isEmpty() || messageHandler == null) return;
                messageHandler.sendMessage(MessageInfoUtil.buildTextMessage(text));
                inputText.setText("");
            }
        });
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getInputText() {
        return inputText;
    }

    public void setMessageHandler(MessageHandler handler) {
        messageHandler = handler;
    }

    public void disableSendFileAction(boolean disable) {
    }

    public void disableVideoRecordAction(boolean disable) {
    }

    public void enableAudioCall() {
    }

    public void enableVideoCall() {
    }
}
