/*
 * Bottom comment sheet built around an InputLayout: a sent message is forwarded, together with the
 * caller-set position, to OnCommentListener. Callers may set the position and hint before or after
 * the views exist, and show() clears the field and opens the keyboard.
 */
package com.caldevia.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;

import com.caldevia.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.baseutils.utils.EmptyUtils;
import com.caldevia.ui.listener.OnCommentListener;
import com.caldevia.ui.view.input.InputLayout;

/**
 * 留言,可以由前面的view来控制hint文本和实际内容
 */

public class CommentDialog extends BaseDialog {

    private EditText etComment;
    private Button btComment;
    private InputLayout inputLayout;
    private OnCommentListener onCommentListener;
    //position
    private int position = -1;

    /**
     * Default hint, stored so init() can apply it; setHintText() replaces it.
     */
    private String hintText = "写点评论";

    private Activity context;

    public CommentDialog(Activity context) {
        super(context);
        this.context = context;
    }

    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 设置hint文本
     *
     * @param hintText
     */
    public void setHintText(String hintText) {
        this.hintText = hintText;
        // Before init() binds inputLayout the value is only stored, and init() applies it later.
        // An empty hint is stored but never applied.
        if (inputLayout != null && EmptyUtils.isNotEmpty(hintText)) {
            inputLayout.getInputText().setHint(hintText);
        }
    }

    @Override
    public BasePresent newP() {
        return null;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getWidth() {
        return DensityUtil.getScreenWidth();
    }

    @Override
    protected float getAlpha() {
        return 0f;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.BottomInBottomOutAnimations;
    }

    @Override
    protected int layoutViewId() {
        return R.layout.dialog_comment;
    }

    @Override
    protected void init() {

        inputLayout = findViewById(R.id.inputLayout);
        // A message reaches the listener only when a position has been set, the text is non-empty
        // and a listener exists. position is not reset afterwards, so later messages reuse it.
        inputLayout.setMessageHandler(msg -> {
            if (position != -1 && EmptyUtils.isNotEmpty(msg) && onCommentListener != null) {
                onCommentListener.onComment(msg, position);
            }
        });

        setHintText(hintText);

    }

    public void clearEdit() {

        //清空文本内容
        if (inputLayout != null) {
            inputLayout.getInputText().setText("");
        }
    }

    @Override
    public void show() {
        super.show();
        if (inputLayout != null) {
            //清空文本内容
            inputLayout.getInputText().setText("");
            // The keyboard request is posted to the layout with a 200 ms delay rather than run
            // directly after the window shows.
            inputLayout.postDelayed(() -> inputLayout.showSoftInput(), 200);
        }
    }
}
