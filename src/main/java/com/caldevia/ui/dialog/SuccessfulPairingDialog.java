/*
 * Shows a full-screen overlay at 0.8 alpha with two avatars, a name line and a greeting button.
 * Avatar URLs and the name are stored by their setters and applied once `init` has found the
 * views, and `init` replays them and builds an `AnimatorSet` once. `show` starts that animation
 * 100 ms later, and `dismiss` cancels it, which matters because its final stage repeats forever.
 */
package com.caldevia.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldevia.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.baseutils.utils.EmptyUtils;
import com.caldevia.baseutils.utils.Ld;
import com.caldevia.baseutils.utils.cache.SPF;
import com.caldevia.util.ImgLoadUtil;

public class SuccessfulPairingDialog extends BaseDialog {

    private TextView tvClose;
    private ImageView ivCenterPair;
    private RelativeLayout rlLeftImage;
    private ImageView ivLeftImage;
    private RelativeLayout rlRightImage;
    private ImageView ivRightImage;
    private TextView btChat;
    private String leftHeadUrl;
    private String rightHeadUrl;
    private String pairPeopleName;
    private TextView tvPairPeopleName;

    public SuccessfulPairingDialog(Activity context) {
        super(context);
    }

    @Override
    public BasePresent newP() {
        return null;
    }

    @Override
    protected int getWidth() {
        return DensityUtil.getScreenWidth();
    }

    @Override
    protected float getAlpha() {
        // Window alpha handed to `BaseDialog`, making the overlay partly see-through.
        return 0.8f;
    }

    @Override
    protected int getHeight() {
        return DensityUtil.getScreenHeight();
    }

    @Override
    protected int layoutViewId() {
        return R.layout.layout_pair_success_view;
    }


    public void setLeftHeadUrl(String leftHeadUrl) {
        this.leftHeadUrl = leftHeadUrl;
        if (ivLeftImage != null) {
            // Before `init` the URL is only stored; `init` loads it into the round avatar later.
            ImgLoadUtil.INSTANCE.displayRoundCircle(ivLeftImage, leftHeadUrl);
        }
    }

    public void setRightHeadUrl(String rightHeadUrl) {
        this.rightHeadUrl = rightHeadUrl;
        if (ivRightImage != null) {
            ImgLoadUtil.INSTANCE.displayRoundCircle(ivRightImage, rightHeadUrl);
        }
    }

    /**
     * 设置配对对象的名字
     *
     * @param pairPeopleName
     */
    public void setPairPeopleName(String pairPeopleName) {
        this.pairPeopleName = pairPeopleName;
        if (tvPairPeopleName != null && EmptyUtils.isNotEmpty(pairPeopleName)) {
            // Builds the line from the stored name; a null or empty name leaves the layout's text
            // as is.
            String content = "你与 " + pairPeopleName + " 相互关注";
            tvPairPeopleName.setText(content);
        }
    }

    @Override
    protected void init() {
        tvClose = findViewById(R.id.tvClose);
        ivCenterPair = findViewById(R.id.ivCenterPair);
        rlLeftImage = findViewById(R.id.rlLeftImage);
        ivLeftImage = findViewById(R.id.ivLeftImage);
        rlRightImage = findViewById(R.id.rlRightImage);
        ivRightImage = findViewById(R.id.ivRightImage);
        tvPairPeopleName = findViewById(R.id.tvPairPeopleName);
        btChat = findViewById(R.id.btChat);

        //设置两个头像
        setLeftHeadUrl(leftHeadUrl);
        setRightHeadUrl(rightHeadUrl);
        //设置配对对象的名字
        setPairPeopleName(pairPeopleName);

        // A stored value of 1 selects the greeting with the female pronoun, and any other value,
        // including 0 or unset, selects the male one.
        int keySex = SPF.getKeySex();
        if (keySex == 1) {
            btChat.setText("向她发起问候");
        } else {
            btChat.setText("向他发起问候");
        }

        //初始化动画
        initAnimation();


        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so a listener must be set before the greeting
                // button can be tapped.
                listener.onDetermine(v);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Posting through `tvClose` delays the start by 100 ms after the window is shown;
        // `tvClose` exists only after `init`.
        tvClose.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimation();
            }
        }, 100);
    }

    @Override
    public void dismiss() {
        // Cancelling matters because the pulsing stage repeats forever and would otherwise keep
        // running after the dialog closes.
        super.dismiss();
        stopAnimation();
    }

    /**
     * Built once in `init` and restarted from the beginning by each `startAnimation` call.
     */
    AnimatorSet animatorSet;

    private void initAnimation() {

        Ld.i("dms", "translationX=====" + DensityUtil.getScreenWidth());

        // Despite the variable names, these animate rotation: each avatar container turns half a
        // circle in opposite directions over 500 ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(rlLeftImage, "rotation", 180, 360).setDuration(500);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(rlRightImage, "rotation", -180, -360).setDuration(500);

        // Slides the containers toward each other by half the screen width using integer division.
        // For example, on a 1080 px screen the left one ends at +540 and the right one at -540.
        ObjectAnimator translationX1 = ObjectAnimator.ofFloat(rlLeftImage, "translationX", 0, DensityUtil.getScreenWidth() / 2).setDuration(500);
        ObjectAnimator translationX2 = ObjectAnimator.ofFloat(rlRightImage, "translationX", 0, -DensityUtil.getScreenWidth() / 2).setDuration(500);

        // A 300 ms bounce back, with each container retreating 30 dp toward its own side. On a
        // 1080 px screen the left one goes from 540 to 540 minus `dip2px(30)`.
        ObjectAnimator translationX5 = ObjectAnimator.ofFloat(rlLeftImage, "translationX", DensityUtil.getScreenWidth() / 2, DensityUtil.getScreenWidth() / 2 - DensityUtil.dip2px(30)).setDuration(300);
        ObjectAnimator translationX6 = ObjectAnimator.ofFloat(rlRightImage, "translationX", -DensityUtil.getScreenWidth() / 2, -DensityUtil.getScreenWidth() / 2 + DensityUtil.dip2px(30)).setDuration(300);

        translationX6.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The center icon is shown only when the bounce has finished.
                ivCenterPair.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        // Pulses from 0.3 to 1 and back over 800 ms. With infinite repeats, the set never ends by
        // itself and only `cancel` stops it.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivCenterPair, "scaleX", 0.3f, 1f, 0.3f).setDuration(800);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivCenterPair, "scaleY", 0.3f, 1f, 0.3f).setDuration(800);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet = new AnimatorSet();

        // Timeline: rotation and slide-in run together for 500 ms, then the bounce for 300 ms,
        // then the endless pulse. The pulse therefore begins about 800 ms after the start.
        animatorSet.play(alpha).with(alpha2).with(translationX1).with(translationX2);
        animatorSet.play(translationX5).with(translationX6).after(translationX2);
        animatorSet.play(scaleX).with(scaleY).after(translationX5);
    }

    public void startAnimation() {
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    public void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

}
