// Stand-in for the Chuanglan (Shanyan) one-key login SDK's com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig: the
// look of the stand-in's login page (view.ShanYanOneKeyActivity). Sizes and offsets are in dp. The page has
// no navigation bar, logo, dim or privacy check box, so the setters for those only return the Builder.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

public class ShanYanUIConfig {
    public Drawable authBGImgPath;
    public int numberColor = Color.BLACK;
    public int numFieldOffsetX;
    public int numFieldOffsetY;
    public int numberSize = 18;
    public boolean numberBold;
    public String logBtnText = "本机号码一键登录";
    public int logBtnTextColor = Color.WHITE;
    public Drawable logBtnImgPath;
    public int logBtnTextSize = 16;
    public int logBtnWidth = -1;
    public int logBtnHeight = 46;
    public int logBtnOffsetY;
    public String[] appPrivacyOne = {"", ""};
    public String[] appPrivacyTwo = {"", ""};
    public int privacyBaseColor = Color.GRAY;
    public String[] privacyText = {"", "", "", "", ""};
    public int privacyOffsetX;
    public int privacyOffsetY;
    public int privacyTextSize = 12;
    public boolean sloganHidden;
    public int sloganOffsetBottomY;
    public int sloganTextSize = 12;
    public int sloganTextColor = Color.GRAY;
    public boolean textSizeIsdp;
    /** Views laid over the page, in the order added. */
    public final List<View> customViews = new ArrayList<>();

    public static class Builder {
        private final ShanYanUIConfig c = new ShanYanUIConfig();

        /**
         * The SDK's builder keeps this and the next five navigation-bar settings and applies them
         * to its page. Here they are dropped.
         */
        public Builder setNavColor(int color) {
            return this;
        }

        public Builder setNavText(String text) {
            return this;
        }

        public Builder setNavReturnBtnWidth(int width) {
            return this;
        }

        public Builder setNavReturnBtnHeight(int height) {
            return this;
        }

        public Builder setNavReturnImgHidden(boolean hidden) {
            return this;
        }

        public Builder setAuthNavHidden(boolean hidden) {
            return this;
        }

        public Builder setAuthBGImgPath(Drawable background) {
            c.authBGImgPath = background;
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            return this;
        }

        public Builder setDialogDimAmount(float amount) {
            return this;
        }

        public Builder setNumberColor(int color) {
            c.numberColor = color;
            return this;
        }

        public Builder setNumFieldOffsetX(int x) {
            c.numFieldOffsetX = x;
            return this;
        }

        public Builder setNumFieldOffsetY(int y) {
            c.numFieldOffsetY = y;
            return this;
        }

        public Builder setNumberSize(int size) {
            c.numberSize = size;
            return this;
        }

        public Builder setNumberBold(boolean bold) {
            c.numberBold = bold;
            return this;
        }

        public Builder setLogBtnText(String text) {
            c.logBtnText = text;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            c.logBtnTextColor = color;
            return this;
        }

        public Builder setLogBtnImgPath(Drawable background) {
            c.logBtnImgPath = background;
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            c.logBtnTextSize = size;
            return this;
        }

        public Builder setLogBtnWidth(int width) {
            c.logBtnWidth = width;
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            c.logBtnHeight = height;
            return this;
        }

        public Builder setLogBtnOffsetY(int y) {
            c.logBtnOffsetY = y;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            c.appPrivacyOne = new String[]{name, url};
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            c.appPrivacyTwo = new String[]{name, url};
            return this;
        }

        /**
         * privacyColor is ignored, so the agreement names show in the base color. The SDK colors
         * them with privacyColor.
         */
        public Builder setAppPrivacyColor(int baseColor, int privacyColor) {
            c.privacyBaseColor = baseColor;
            return this;
        }

        public Builder setPrivacyText(String text1, String text2, String text3, String text4, String text5) {
            c.privacyText = new String[]{text1, text2, text3, text4, text5};
            return this;
        }

        public Builder setPrivacyOffsetX(int x) {
            c.privacyOffsetX = x;
            return this;
        }

        public Builder setPrivacyOffsetY(int y) {
            c.privacyOffsetY = y;
            return this;
        }

        /**
         * Ignored here, so the privacy text keeps its default alignment. The SDK uses this flag to
         * left-align that text.
         */
        public Builder setPrivacyOffsetGravityLeft(boolean left) {
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            return this;
        }

        public Builder setCheckBoxHidden(boolean hidden) {
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            c.privacyTextSize = size;
            return this;
        }

        /**
         * Ignored, because this page has no second, SDK-branded slogan to hide. On the SDK's page
         * this flag hides that line.
         */
        public Builder setShanYanSloganHidden(boolean hidden) {
            return this;
        }

        public Builder setSloganHidden(boolean hidden) {
            c.sloganHidden = hidden;
            return this;
        }

        public Builder setSloganOffsetBottomY(int y) {
            c.sloganOffsetBottomY = y;
            return this;
        }

        public Builder setSloganTextSize(int size) {
            c.sloganTextSize = size;
            return this;
        }

        public Builder setSloganTextColor(int color) {
            c.sloganTextColor = color;
            return this;
        }

        /** Text sizes in dp rather than sp. */
        public Builder setTextSizeIsdp(boolean isDp) {
            c.textSizeIsdp = isDp;
            return this;
        }

        /** Lays view over the page (its own layout params are those of a RelativeLayout); the other arguments are unused. */
        public Builder addCustomView(View view, boolean isFinish, boolean type, ShanYanCustomInterface listener) {
            // The SDK calls listener.onClick when the view is tapped, and closes the page first if
            // isFinish is set. Here a tap does only what the view itself handles.
            c.customViews.add(view);
            return this;
        }

        public ShanYanUIConfig build() {
            return c;
        }
    }
}
