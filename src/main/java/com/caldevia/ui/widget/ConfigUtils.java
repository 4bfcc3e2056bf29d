/*
 * Builds the ShanYan one-key login screen configuration for a given Context. It creates a welcome
 * TextView and inflates a custom phone-number layout whose switch-phone link closes the auth page
 * and opens LoginActivity. It then passes both views, with colours, text sizes, offsets and two
 * privacy links, to a ShanYanUIConfig.Builder and returns the built config.
 */
package com.caldevia.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.caldevia.R;
import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.baseutils.utils.StringUtils;
import com.caldevia.ui.activity.LoginActivity;

/**
 * Holds only a static factory method and keeps no state between calls.
 */
public class ConfigUtils {

    /**
     * Each call inflates and creates new views and a new builder, so views are never shared
     * between two returned configs.
     */
    public static ShanYanUIConfig getCJSConfig(Context context) {
        //登录按钮背景
        Drawable logBtnImgPath = ContextCompat.getDrawable(context, R.drawable.bg_color_ff4b1c_radius23);

        Drawable backgruond = ContextCompat.getDrawable(context, R.mipmap.icon_one_key_login_bg);
        final TextView textView = new TextView(context);
        textView.setText("欢迎您");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_text_323232));
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height; DensityUtil turns
        // the dp margins into pixels before they are set.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(DensityUtil.dip2px(30), DensityUtil.dip2px(275), 0, 0);
        textView.setLayoutParams(layoutParams);

        //底部提示文字
        TextView bottomTips = new TextView(context);
        bottomTips.setGravity(Gravity.CENTER);
        bottomTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bottomTips.setTextColor(ContextCompat.getColor(context, R.color.color_text_323232));
        String bottomTipsStr = "严肃交友，防骗追踪\n手机号与身份证号需同一人，方可注册";
        // Only the second line is coloured: in this string 手 sits at index 10 and 人 at index 21,
        // so the +1 moves the end index to 22, past 人.
        bottomTips.setText(StringUtils.setColorText(bottomTipsStr.indexOf("手"), bottomTipsStr.indexOf("人") + 1, bottomTipsStr, ContextCompat.getColor(context, R.color.color_FF4B1C)));
        RelativeLayout.LayoutParams ivLogoLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Together with the two rules below, this pins the tips to the horizontal centre of the
        // parent, 37dp above its bottom edge.
        ivLogoLayoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(37));
        ivLogoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ivLogoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomTips.setLayoutParams(ivLogoLayoutParams);

        //手机号区域的自定义layout
        final RelativeLayout numberLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.onekey_login_number_bg_layout, null);
        // -1 is MATCH_PARENT, so the number layout spans the full width, with only a top margin of
        // 364dp converted to pixels.
        RelativeLayout.LayoutParams numberParams = new RelativeLayout.LayoutParams(-1, -2);
        numberParams.setMargins(0, DensityUtil.dip2px(364), 0, 0);
        numberLayout.setLayoutParams(numberParams);
        //切换到其他手机号登录
        TextView tvChangePhone = numberLayout.findViewById(R.id.tvChangePhone);
        // The listener captures context, so tapping the link relies on that Context still being
        // usable when the auth page is showing.
        tvChangePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one-key auth page is closed first, and only then is the regular login screen
                // started.
                OneKeyLoginManager.getInstance().finishAuthActivity();
                Intent intent = new Intent(context, LoginActivity.class);
                // Starting an Activity from a Context that may not be an Activity requires
                // FLAG_ACTIVITY_NEW_TASK; without it, that call throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // The button width is the screen width minus 60dp, converted back to dp. For example, a
        // 1080px screen at density 3 gives 1080 - 180 = 900px, which is 300dp. numberLayout is
        // added before textView.
        ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
                .setNavColor(ContextCompat.getColor(context, R.color.white))//导航栏颜色
                .setNavText("")//导航栏文字
                .setNavReturnBtnWidth(0)//返回按钮宽度
                .setNavReturnBtnHeight(0)//返回按钮高度
                .setAuthBGImgPath(backgruond)//授权页背景
                .setLogoHidden(true)

                .setDialogDimAmount(0.0f)//彈窗遮罩透明
                .setNavReturnImgHidden(true)
                .setAuthNavHidden(true)

                .setNumberColor(ContextCompat.getColor(context, R.color.color_text_323232))//手机号颜色
                .setNumFieldOffsetY(362)//手机号y偏移

                .setNumberSize(18)//手机号大小
                .setNumberBold(true)//手机号加粗
                .setNumFieldOffsetX(59)//手机号x偏移

                .setLogBtnText("一键登录")//登录按钮文字
                .setLogBtnTextColor(Color.WHITE)//登录按钮文字颜色
                .setLogBtnImgPath(logBtnImgPath)//登录按钮背景
                .setLogBtnTextSize(16)
                .setLogBtnHeight(46)//按钮高度
                .setLogBtnOffsetY(413)//按钮y偏移
                .setLogBtnWidth(DensityUtil.px2dip(DensityUtil.getScreenWidth() - DensityUtil.dip2px(60)))//按钮宽度


                .setAppPrivacyOne("星语用户协议", "http://www.dating-app.example/appH5/userPolicy.html")
                .setAppPrivacyTwo("隐私政策", "http://www.dating-app.example/appH5/privacyPolicy.html")//协议2名称及url
                .setAppPrivacyColor(ContextCompat.getColor(context, R.color.color_text_999999), ContextCompat.getColor(context, R.color.color_text_323232))//协议颜色
                .setPrivacyText("点击登录表示已阅读并同意\n", "和", "", "", "")//协议文案

                .setPrivacyOffsetY(479)//协议y偏移
                .setPrivacyState(true)//协议是否默认选中
                .setPrivacyOffsetGravityLeft(true)//是否靠左
                .setPrivacyTextSize(12)
                .setPrivacyOffsetX(26)//协议x偏移
                .setCheckBoxHidden(true)

                .setShanYanSloganHidden(true)//隐藏闪验logo
                .setSloganHidden(false)//显示slogan
                .setSloganOffsetBottomY(10)
                .setSloganTextSize(12)
                .setTextSizeIsdp(true)
                .setSloganTextColor(ContextCompat.getColor(context, R.color.color_text_999999))
                .addCustomView(numberLayout, false, false, null)
                .addCustomView(textView, false, false, null)
                .build();
        return uiConfig;
    }
}
