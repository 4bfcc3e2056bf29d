/*
 * Builds a horizontal bar in code: an EditText that takes the free width, followed by a "发送" text
 * button. Tapping the button passes the box's current text to the MessageHandler, if one is set.
 * showSoftInput focuses the box and asks for the keyboard.
 */
package com.caldevia.ui.view.input;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldevia.baseutils.utils.DensityUtil;

/**
 * 评论输入栏: a text box with a send button that hands the typed text to the message handler.
 */
public class InputLayout extends LinearLayout {

    private final EditText inputText;
    private MessageHandler messageHandler;

    public InputLayout(Context context) {
        // Delegates so that both constructors build the same children.
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dip2px(10f);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);

        inputText = new EditText(context);
        inputText.setTextSize(14);
        // The box grows up to four lines before it scrolls.
        inputText.setMaxLines(4);
        // Zero width with weight 1 lets the box fill whatever space the button leaves.
        addView(inputText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView sendButton = new TextView(context);
        sendButton.setText("发送");
        sendButton.setTextSize(14);
        sendButton.setTextColor(Color.parseColor("#E94039"));
        sendButton.setPadding(padding, padding / 2, 0, padding / 2);
        sendButton.setOnClickListener(v -> {
            if (messageHandler != null) {
                // The text is passed as is, including an empty string, and the box is not cleared
                // here.
                messageHandler.sendMessage(inputText.getText().toString());
            }
        });
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getInputText() {
        return inputText;
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void showSoftInput() {
        // Focus comes first, since the input method shows for the focused view.
        inputText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks this as an implicit request rather than a forced one.
        imm.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
    }

    public interface MessageHandler {
        void sendMessage(String msg);
    }
}
