/*
 * Shows a four-slot code entry: typed text goes into etVerCodeInput, and on every change a
 * TextWatcher hides all cursors and copies the characters one per slot into checkcodeViews. A
 * CountDownTimer ticking every 500 ms toggles the cursor at the slot after the last typed
 * character, so it blinks where the next character will go. When the text reaches four or more
 * characters, the watcher hands the trimmed code to OnVerCodeFinishListener. onDestroy clears the
 * input and slots and stops the timer, and only initView starts that timer.
 */
package com.caldevia.ui.view;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldevia.R;
import com.caldevia.baseutils.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义电子的验证码
 */
public class VerificationCodeView extends FrameLayout {

    private LinearLayout llBarVCV;
    /**
     * 第一个验证码
     */
    private TextView tvVercodeOne;
    /**
     * 第一个光标
     */
    private View vCursorOneVCV;
    private View vLineOneVerCV;
    /**
     * 第二个验证码
     */
    private TextView tvVercodeTwo;
    /**
     * 第二个光标
     */
    private View vCursorTwoVCV;
    private View vLineTwoVerCV;
    /**
     * 第三个验证码
     */
    private TextView tvVercodeThree;
    /**
     * 第三个光标
     */
    private View vCursorThreeVCV;
    private View vLineThreeVerCV;
    /**
     * 第四个验证码
     */
    private TextView tvVercodeFour;
    /**
     * 第四个光标
     */
    private View vCursorFourVCV;
    private View vLineFourVerCV;
    /**
     * 控制验证码的可输入
     */
    private EditText etVerCodeInput;
    /**
     * 验证码的控件
     */
    private ArrayList<TextView> checkcodeViews;
    /**
     * 光标的控件
     */
    private ArrayList<View> cursorViews;
    /**
     * 闪烁的定时器
     */
    private CountDownTimer downTimer;
    /**
     * 验证码输入完成时的回调
     */
    private OnVerCodeFinishListener onVerCodeFinishListener;


    /**
     * Called from the text watcher with the trimmed input on every edit that leaves four or more
     * characters, so it can fire more than once.
     */
    public interface OnVerCodeFinishListener {
        void verCodeFinish(String verificationCode);
    }


    public VerificationCodeView(Context context) {
        super(context);
        initView();
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_vertification_code_view, this);
        llBarVCV = view.findViewById(R.id.llBarVCV);
        tvVercodeOne = view.findViewById(R.id.tvVercodeOne);
        vCursorOneVCV = view.findViewById(R.id.vCursorOneVCV);
        vLineOneVerCV = view.findViewById(R.id.vLineOneVerCV);
        tvVercodeTwo = view.findViewById(R.id.tvVercodeTwo);
        vCursorTwoVCV = view.findViewById(R.id.vCursorTwoVCV);
        vLineTwoVerCV = view.findViewById(R.id.vLineTwoVerCV);
        tvVercodeThree = view.findViewById(R.id.tvVercodeThree);
        vCursorThreeVCV = view.findViewById(R.id.vCursorThreeVCV);
        vLineThreeVerCV = view.findViewById(R.id.vLineThreeVerCV);
        tvVercodeFour = view.findViewById(R.id.tvVercodeFour);
        vCursorFourVCV = view.findViewById(R.id.vCursorFourVCV);
        vLineFourVerCV = view.findViewById(R.id.vLineFourVerCV);
        etVerCodeInput = view.findViewById(R.id.etVerCodeInput);
        etVerCodeInput.requestFocus();
        if (checkcodeViews == null) {
            checkcodeViews = new ArrayList<>();
        }
        if (cursorViews == null) {
            cursorViews = new ArrayList<>();
        }
        // Both lists are filled in slot order, so index i in each matches the i-th character of
        // the input.
        cursorViews.clear();
        cursorViews.add(vCursorOneVCV);
        cursorViews.add(vCursorTwoVCV);
        cursorViews.add(vCursorThreeVCV);
        cursorViews.add(vCursorFourVCV);
        checkcodeViews.clear();
        checkcodeViews.add(tvVercodeOne);
        checkcodeViews.add(tvVercodeTwo);
        checkcodeViews.add(tvVercodeThree);
        checkcodeViews.add(tvVercodeFour);
        // Started before the watcher is attached. Its ticks read etVerCodeInput, which is already
        // assigned at this point.
        startCountDownTimer();
        etVerCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //清空验证码
                for (int i = 0; i < 4; i++) {
                    // All four slots are reset first, so deleted characters disappear and the
                    // blinking cursor stays hidden until the next tick places it again.
                    checkcodeViews.get(i).setText("");
                    cursorViews.get(i).setVisibility(GONE);
                }
                //显示验证码
                String code = s.toString().trim();
                //显示验证码
                for (int i = 0; i < code.length(); i++) {
                    // Each character goes to the slot at the same index. With four views, this
                    // relies on the trimmed input being at most four characters long.
                    checkcodeViews.get(i).setText("" + code.charAt(i));
                }

                //当验证码输入完毕时回调
                if (s.length() >= 4) {
                    // The length test uses the raw text while the code passed on is trimmed, so
                    // the two can differ when spaces are present.
                    if (onVerCodeFinishListener != null) {
                        onVerCodeFinishListener.verCodeFinish(code);
                    }
                }
            }
        });
        // Clearing the text fires the watcher just attached, so every slot starts empty and every
        // cursor starts hidden.
        etVerCodeInput.setText("");
    }

    public void setVerificationCode(String verCode) {
        // Goes through the same watcher as typing, so a four-character value fills the slots and
        // fires the finish callback.
        etVerCodeInput.setText(verCode);
    }

    /**
     * 闪烁光标的定时器
     */
    private void startCountDownTimer() {
        if (downTimer == null) {
            // A total of Integer.MAX_VALUE ms, about 24.8 days, keeps the timer running for the
            // view's life, and onFinish does nothing.
            downTimer = new CountDownTimer(Integer.MAX_VALUE, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The input length picks the cursor slot: with "12" typed, index 2, the third
                    // slot, blinks.
                    int checkcodeSize = etVerCodeInput.getText().toString().length();
                    //显示并定位当前光标输入的位置
                    if (checkcodeSize < cursorViews.size()) {
                        // isShown is false while the cursor is GONE, so each tick flips it between
                        // visible and gone. isShown also requires every ancestor to be visible, so
                        // while the view is hidden this keeps setting VISIBLE.
                        cursorViews.get(checkcodeSize).setVisibility(cursorViews.get(checkcodeSize).isShown() ? View.GONE : View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {

                }
            };
        }
        // Cancelling first makes a repeated call restart the same timer instance instead of
        // leaving an earlier countdown running.
        downTimer.cancel();
        downTimer.start();
    }

    public void onDestroy() {
        // Clears the input before the timer is stopped. Both the watcher and init blank the slots
        // and hide the cursors.
        init();
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
    }

    private void init() {
        this.clearVerCode();

        // Resets only when both lists hold exactly four views, matching the fixed loop bound
        // below.
        if (!EmptyUtils.isEmpty(checkcodeViews)
                && checkcodeViews.size() == 4
                && !EmptyUtils.isEmpty(cursorViews)
                && cursorViews.size() == 4) {
            for (int i = 0; i < 4; i++) {
                checkcodeViews.get(i).setText("");
                cursorViews.get(i).setVisibility(GONE);
            }
        }
    }

    public void clearVerCode() {
        etVerCodeInput.setText("");
    }

    public void getEtFocus() {
        etVerCodeInput.requestFocus();
    }


    /**
     * 获取验证码的值
     */
    public String getVerCode() {
        // Removes all whitespace after trimming, so " 1 2 3 4" gives "1234". Unlike the finish
        // callback's code, inner spaces are removed as well.
        return replaceBlank(etVerCodeInput.getText().toString().trim());
    }

    public void setOnVerCodeFinishListener(OnVerCodeFinishListener onVerCodeFinishListener) {
        this.onVerCodeFinishListener = onVerCodeFinishListener;
    }

    /**
     * 去除空格
     * @param str
     * @return String
     */
    public String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // \\s* already covers tabs, carriage returns and newlines, and zero-length matches
            // between characters are replaced by nothing, so only whitespace is removed. Null
            // input returns the empty dest.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

}
