/*
 * Inflates a pairing screen with a center image, left and right image containers, a names text and
 * a chat button, then builds one AnimatorSet over them at construction. Every constructor calls
 * initView, which looks up the child views before initAnimation, because the animators are bound
 * to rlLeftImage, rlRightImage and ivCenterPair. Clicking the chat button, or calling
 * startAnimation, plays the set again. stopAnimation cancels it.
 */
package com.caldevia.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldevia.R;
import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.baseutils.utils.Ld;

/**
 * 说明:恭喜配对成功界面
 */
public class SuccessfulPairingView extends FrameLayout {


    /**
     * 配对图片
     */
    private ImageView ivCenterPair;
    /**
     * 左边图片
     */
    private ImageView ivLeftImage;
    /**
     * 右边图片
     */
    private ImageView ivRightImage;
    /**
     * 配对双方名字信息
     */
    private TextView tvPairPeopleName;
    /**
     * 聊天按钮
     */
    private TextView btChat;

    public SuccessfulPairingView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SuccessfulPairingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SuccessfulPairingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SuccessfulPairingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout to the view itself, so the lookups below
        // search its own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_pair_success_view, this);
        ivCenterPair = view.findViewById(R.id.ivCenterPair);
        rlLeftImage = view.findViewById(R.id.rlLeftImage);
        ivLeftImage = view.findViewById(R.id.ivLeftImage);
        rlRightImage = view.findViewById(R.id.rlRightImage);
        ivRightImage = view.findViewById(R.id.ivRightImage);
        tvPairPeopleName = view.findViewById(R.id.tvPairPeopleName);
        btChat = view.findViewById(R.id.btChat);
        // Must follow the lookups, because each ObjectAnimator captures its target view reference,
        // and those references would still be null earlier.
        initAnimation();
        btChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startAnimation();
            }
        });

    }

    private void initAnimation() {
        // Logs the screen width from which the slide distances below are derived.
        Ld.i("dms", "translationX=====" + DensityUtil.getScreenWidth());
        //左图旋转动画
        ObjectAnimator animatorLeftImageRotation = ObjectAnimator.ofFloat(rlLeftImage, "rotation", 180f, 360f).setDuration(500);
        //右图旋转动画
        ObjectAnimator animatorRightImageRotation = ObjectAnimator.ofFloat(rlRightImage, "rotation", -180f, -360f).setDuration(500);
        //左图移动动画
        ObjectAnimator animatorLeftImage = ObjectAnimator.ofFloat(rlLeftImage, "translationX", 0, DensityUtil.getScreenWidth() / 2).setDuration(500);
        //右图移动动画
        ObjectAnimator animatorRightImage = ObjectAnimator.ofFloat(rlRightImage, "translationX", 0, -DensityUtil.getScreenWidth() / 2).setDuration(500);
        //左图回弹动画
        ObjectAnimator animatorLeftImageBack = ObjectAnimator.ofFloat(rlLeftImage, "translationX",
                DensityUtil.getScreenWidth() / 2, DensityUtil.getScreenWidth() / 2 - DensityUtil.dip2px(30)).setDuration(300);
        //右图回弹动画
        ObjectAnimator animatorRightImageBack = ObjectAnimator.ofFloat(rlRightImage, "translationX",
                -DensityUtil.getScreenWidth() / 2, -(DensityUtil.getScreenWidth() / 2) + DensityUtil.dip2px(30)).setDuration(300);
        //中间配对图缩放
        ObjectAnimator animatorCenterImageScaleX = ObjectAnimator.ofFloat(ivCenterPair, "scaleX", 0, 1f).setDuration(300);
        // Paired with scaleX so the center image grows evenly from nothing over the same 300 ms as
        // its fade-in.
        ObjectAnimator animatorCenterImageScaleY = ObjectAnimator.ofFloat(ivCenterPair, "scaleY", 0, 1f).setDuration(300);
        //渐变动画
        ObjectAnimator animatorCenterImageAlpha = ObjectAnimator.ofFloat(ivCenterPair, "alpha", 0, 1f).setDuration(300);

        // Phase one: both containers slide toward each other by half the screen width while
        // turning half a circle, all over 500 ms. On a 1080 px wide screen, the left one goes from
        // 0 to 540 and the right one from 0 to -540.
        animatorSet = new AnimatorSet();
        animatorSet.play(animatorLeftImage).with(animatorRightImage).with(animatorLeftImageRotation).with(animatorRightImageRotation);
        // Phase two starts when the right slide ends, which is also when the rest of phase one
        // ends. Each container then springs 30 dp back toward its own side, for example left from
        // 540 to 540 - dip2px(30), while the center image scales and fades in over 300 ms.
        animatorSet.play(animatorLeftImageBack).with(animatorRightImageBack).with(animatorCenterImageScaleX)
                .with(animatorCenterImageScaleY).with(animatorCenterImageAlpha).after(animatorRightImage);
    }

    /**
     * Rotation and slide targets. Animating these containers, rather than ivLeftImage and
     * ivRightImage, moves everything the containers hold.
     */
    private RelativeLayout rlLeftImage;
    private RelativeLayout rlRightImage;
    /**
     * Package-visible and created by initAnimation during construction. startAnimation and
     * stopAnimation check it for null before use.
     */
    AnimatorSet animatorSet;

    public void startAnimation() {
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    public void stopAnimation() {
        // Cancelling stops the set where it is, leaving each view at its current animated values.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

}
