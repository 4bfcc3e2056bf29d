// Stand-in for the login page of the Chuanglan (Shanyan) one-key login SDK: shows the masked phone number,
// the login button, the privacy text, the slogan and the app's custom views (ShanYanUIConfig) and hands the
// token to the OneKeyLoginListener on login. Needs a manifest entry.
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class ShanYanOneKeyActivity extends Activity {
    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        manager.authActivity = this;
        ShanYanUIConfig c = manager.uiConfig;
        int unit = c.textSizeIsdp ? TypedValue.COMPLEX_UNIT_DIP : TypedValue.COMPLEX_UNIT_SP;
        RelativeLayout root = new RelativeLayout(this);
        if (c.authBGImgPath != null) root.setBackground(c.authBGImgPath);
        for (View v : c.customViews) {
            if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
            root.addView(v);
        }

        String phone = OneKeyLoginManager.phone();
        TextView number = new TextView(this);
        number.setText(phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone);
        number.setTextColor(c.numberColor);
        number.setTextSize(unit, c.numberSize);
        if (c.numberBold) number.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(number, at(-2, -2, c.numFieldOffsetX, c.numFieldOffsetY));

        Button login = new Button(this);
        login.setText(c.logBtnText);
        login.setTextColor(c.logBtnTextColor);
        login.setTextSize(unit, c.logBtnTextSize);
        if (c.logBtnImgPath != null) login.setBackground(c.logBtnImgPath);
        RelativeLayout.LayoutParams loginParams = at(c.logBtnWidth < 0 ? -1 : dp(c.logBtnWidth), dp(c.logBtnHeight), 0, c.logBtnOffsetY);
        loginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        root.addView(login, loginParams);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no privacy check box here, so every click goes on to log in; the SDK's
                // page first requires its agreement box to be checked.
                setLoading(true);
                if (manager.finishOnLogin) manager.finishAuthActivity();
                manager.oneKeyLoginListener.getOneKeyLoginStatus(1000, "{\"token\":\"onekey:" + OneKeyLoginManager.phone() + "\"}");
            }
        });

        TextView privacy = new TextView(this);
        // The agreement names are shown as plain text. The SDK's page makes each one a link that
        // opens the url passed with it, but the page here never reads that url.
        privacy.setText(c.privacyText[0] + "《" + c.appPrivacyOne[0] + "》" + c.privacyText[1] + "《" + c.appPrivacyTwo[0] + "》"
                + c.privacyText[2] + c.privacyText[3] + c.privacyText[4]);
        privacy.setTextColor(c.privacyBaseColor);
        privacy.setTextSize(unit, c.privacyTextSize);
        root.addView(privacy, at(-2, -2, c.privacyOffsetX, c.privacyOffsetY));

        if (!c.sloganHidden) {
            TextView slogan = new TextView(this);
            slogan.setText("本机号码认证服务由运营商提供");
            slogan.setTextColor(c.sloganTextColor);
            slogan.setTextSize(unit, c.sloganTextSize);
            RelativeLayout.LayoutParams sloganParams = new RelativeLayout.LayoutParams(-2, -2);
            sloganParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            sloganParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            sloganParams.bottomMargin = dp(c.sloganOffsetBottomY);
            root.addView(slogan, sloganParams);
        }

        loading = new ProgressBar(this);
        loading.setVisibility(View.GONE);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(-2, -2);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(loading, loadingParams);
        setContentView(root);
    }

    void setLoading(boolean visible) {
        loading.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        if (manager.authActivity == this) manager.authActivity = null;
        super.onDestroy();
    }

    private RelativeLayout.LayoutParams at(int width, int height, int leftDp, int topDp) {
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);
        p.leftMargin = dp(leftDp);
        p.topMargin = dp(topDp);
        return p;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
