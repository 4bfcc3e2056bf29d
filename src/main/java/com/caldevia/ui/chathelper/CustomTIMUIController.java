/*
 * Draws the risk-tip bubble for a custom chat message. It inflates a layout, fills it with a fixed
 * warning text, colors the text's opening part, and adds the view to the message's view group. The
 * parsed message data is not read. Only whether the message is the user's own decides visibility.
 */
package com.caldevia.ui.chathelper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.CustomRiskTipsMessage;
import com.caldevia.R;
import com.caldevia.baseutils.base.BaseApplication;
import com.caldevia.baseutils.utils.ResourcesUtils;
import com.caldevia.baseutils.utils.StringUtils;

/**
 * 伪TUIChat中, 自定义的UI消息
 *
 */
public class CustomTIMUIController {
    private static final String TAG = CustomTIMUIController.class.getSimpleName();

    /**
     * 绘制风险提示消息
     */
    public static void onDraw(ICustomMessageViewGroup parent, CustomRiskTipsMessage data, MessageInfo info) {
        //检测到是自定义消息
        View view = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.custom_risk_tips_message_layout, null, false);
        TextView tvTipsContent = view.findViewById(R.id.tvTipsContent);
        String content = "不熟悉之前不要轻易加对方微信/QQ以免上当受骗。任何以赌博网站漏洞，时时彩，六合彩、内部投资渠道等名义，引诱你与TA发生钱财往来的行为都极可能是诈骗，请务必警惕，以免遭受钱财损失。";
        // startIndex is the position of the first 任, which begins the second sentence; 0 and
        // startIndex are the range handed to setColorText.
        int startIndex = content.indexOf("任");
        tvTipsContent.setText(StringUtils.setColorText(0,startIndex,content, ResourcesUtils.getColor(R.color.C1B73F1)));
        // 加载到消息显示区，添加了一个文本框，显示另一个信息
        parent.addMessageItemView(view);
        //是否只对自己可见
        if (info.isSelf()) {
            // The view is always added. For messages from the other side it is set GONE, so only
            // the sender sees the tip.
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
