/*
 * Shows chat settings for one conversation partner, whose id, nickname, avatar URL and matchmaker
 * flag come from the launching Intent's extras. init reads those extras, binds the rows, makes the
 * activity their click handler and shows one of two layouts: a matchmaker layout (clear history,
 * report) or an ordinary one (profile, block, clear, report and more). Clearing and blocking go
 * through confirmation dialogs whose confirm button sends userId to the presenter. blockSuccess
 * then returns RESULT_OK to the caller and closes the screen.
 */
package com.caldevia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caldevia.R;
import com.caldevia.baseutils.base.BaseActivity;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.base.BaseTitleLayout;
import com.caldevia.baseutils.dialog.SystemIOSDialog;
import com.caldevia.baseutils.utils.EmptyUtils;
import com.caldevia.baseutils.utils.StringUtils;
import com.caldevia.ui.contract.presenter.ChatSettingPre;

/**
 * 聊天设置activity
 */

public class ChatSettingActivity extends BaseActivity<ChatSettingPre> {
    private RelativeLayout rlHome;//个性主页
    private CheckBox cbRecommendSwitch;//是否推荐
    private RelativeLayout rlClearChat;//清空聊天记录
    private RelativeLayout rlPullBlack;//拉黑
    private RelativeLayout rlReport;//举报
    private LinearLayout llOrdinaryChatSettingLayout;//普通聊天显示布局
    private LinearLayout llMatchMakerChatSettingLayout;//红娘聊天显示布局
    private RelativeLayout rlMatchMakerClearChat;//红娘清空聊天记录
    private RelativeLayout rlMatchMakerReport;//红娘举报

    private String userHeadUrl;//对方头像
    /**
     * Read from the "peopleId" extra and 0 when absent; it is the target of profile, report, block
     * and session deletion.
     */
    private int userId;
    private String mToChatUsername;
    private String userNickName;
    private boolean isMatchmaker = false;//是否是红娘


    /**
     * Both dialogs are built once in init and reused on every click, so onClick only refreshes
     * content and shows them.
     */
    private SystemIOSDialog blockDialog;//拉黑提示框
    private SystemIOSDialog clearChatDialog;//清空聊天记录提示框

    @Override
    protected boolean addTitle(BaseTitleLayout titleLayout) {
        titleLayout.setTitle("聊天设置");
        titleLayout.setBottomLineVisible();
        return true;
    }

    @Override
    protected int layoutViewId() {
        return R.layout.activity_chat_setting;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Extra keys must match what the launching screen puts; missing strings stay null and
        // isMatchmaker falls back to false.
        userHeadUrl = getIntent().getStringExtra("headUrl");
        userId = getIntent().getIntExtra("peopleId", 0);
        mToChatUsername = getIntent().getStringExtra("toChatUsername");
        userNickName = getIntent().getStringExtra("nickName");
        isMatchmaker = getIntent().getBooleanExtra("isMatchmaker", false);

        rlHome = findViewById(R.id.rlHome);
        cbRecommendSwitch = findViewById(R.id.cbRecommendSwitch);
        rlClearChat = findViewById(R.id.rlClearChat);
        rlPullBlack = findViewById(R.id.rlPullBlack);
        rlReport = findViewById(R.id.rlReport);

        llOrdinaryChatSettingLayout = findViewById(R.id.llOrdinaryChatSettingLayout);//普通聊天显示布局
        llMatchMakerChatSettingLayout = findViewById(R.id.llMatchMakerChatSettingLayout);//红娘聊天显示布局
        rlMatchMakerClearChat = findViewById(R.id.rlMatchMakerClearChat);//红娘清空聊天记录
        rlMatchMakerReport = findViewById(R.id.rlMatchMakerReport);//红娘举报

        rlHome.setOnClickListener(this);
        rlClearChat.setOnClickListener(this);
        rlPullBlack.setOnClickListener(this);
        rlReport.setOnClickListener(this);
        rlMatchMakerClearChat.setOnClickListener(this);
        rlMatchMakerReport.setOnClickListener(this);

        // Dialogs are created before the visibility switch, so they exist before any row can be
        // clicked.
        initBlockDialog();
        initClearChatDialog();

        // Exactly one of the two layouts is visible; the other is GONE so it takes no space.
        if (isMatchmaker) {
            llMatchMakerChatSettingLayout.setVisibility(View.VISIBLE);
            llOrdinaryChatSettingLayout.setVisibility(View.GONE);
        } else {
            llMatchMakerChatSettingLayout.setVisibility(View.GONE);
            llOrdinaryChatSettingLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rlHome) {
            Intent intent = new Intent(this, PersonalIntroductionActivity.class);
            intent.putExtra("data", userId);
            startActivity(intent);
        } else if (v.getId() == R.id.rlClearChat || v.getId() == R.id.rlMatchMakerClearChat) {
            if (clearChatDialog != null) {
                clearChatDialog.show();
            }
        } else if (v.getId() == R.id.rlPullBlack) {
            if (blockDialog != null) {
                // Falls back to "TA" as the name when the nickname is null or empty.
                String content = "确定要将 " + "TA" + " 拉黑吗？\n拉黑后将互不可见，可在隐私设置中还原";
                if (EmptyUtils.isNotEmpty(userNickName)) {
                    content = "确定要将 " + userNickName + " 拉黑吗？\n拉黑后将互不可见，可在隐私设置中还原";
                }
                // Colours the span from just after the first "将" up to the first "拉", which holds
                // the name. With "TA" the text reads 确定要将 TA 拉黑吗…, so 将 is at index 3 and 拉 at 8,
                // and indices 4 to 8 (" TA ") are coloured.
                blockDialog.setContent(StringUtils.setColorText(content.indexOf("将") + 1, content.indexOf("拉"), content, getResourceColor(R.color.CE94039)));
                blockDialog.show();
            }
        } else if (v.getId() == R.id.rlReport) {
            Intent intent = new Intent(this, ReportActivity.class);
            intent.putExtra("reportedUserId", userId);
            startActivity(intent);
        } else if (v.getId() == R.id.rlMatchMakerReport) {
            Intent intent = new Intent(this, ReportMatchMakerActivity.class);
            intent.putExtra("reportedUserId", userId);
            intent.putExtra("userHeadUrl", userHeadUrl);
            intent.putExtra("userNickName", userNickName);
            startActivity(intent);
        }
    }

    @Override
    public BasePresent newP() {
        return new ChatSettingPre();
    }

    /**
     * 初始化拉黑弹窗
     */
    private void initBlockDialog() {
        blockDialog = new SystemIOSDialog(this);
        blockDialog.setTitle("拉黑确认");
        blockDialog.setCancel("取消");
        blockDialog.setDetermine("确定拉黑");
        blockDialog.setOnDialogListener(new BaseDialog.OnDialogListener() {
            @Override
            public void onDetermine(Object data) {
                // Confirming only sends the block request; the screen stays open until
                // blockSuccess is called.
                getP().setBlack(userId);
            }
        });
    }

    /**
     * 拉黑成功
     */
    public void blockSuccess() {
        // An empty Intent with RESULT_OK tells the caller that the block went through.
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 初始化清空聊天记录弹窗
     */
    private void initClearChatDialog() {
        clearChatDialog = new SystemIOSDialog(this);
        clearChatDialog.setTitle("确认清空聊天记录？");
        clearChatDialog.setContent("清空后不可恢复，请谨慎选择。");
        clearChatDialog.setCancel("取消");
        clearChatDialog.setDetermine("确定清空");
        clearChatDialog.setOnDialogListener(new BaseDialog.OnDialogListener() {
            @Override
            public void onDetermine(Object data) {
                // Confirming asks the presenter to delete the session for userId; the screen stays
                // open.
                getP().deleteSession(userId);
            }
        });
    }
}
