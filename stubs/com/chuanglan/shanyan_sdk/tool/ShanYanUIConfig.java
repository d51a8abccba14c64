// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk), not served by Maven Central: only the members the app calls.
// Nothing draws the carrier's authorisation page here, so the config only keeps what was set.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShanYanUIConfig {
    private final Map<String, Object> values;
    private final List<View> customViews;

    private ShanYanUIConfig(Builder builder) {
        values = Collections.unmodifiableMap(new LinkedHashMap<>(builder.values));
        customViews = Collections.unmodifiableList(new ArrayList<>(builder.customViews));
    }

    /** The value set under a builder method's name without "set", e.g. "NavText". */
    public Object get(String name) {
        return values.get(name);
    }

    public List<View> getCustomViews() {
        return customViews;
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();
        private final List<View> customViews = new ArrayList<>();

        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setDialogTheme(boolean isDialog, int width, int height, int offsetX, int offsetY, boolean isBottom) {
            return put("DialogTheme", new Object[]{isDialog, width, height, offsetX, offsetY, isBottom});
        }

        public Builder setNavColor(int color) {
            return put("NavColor", color);
        }

        public Builder setNavText(String text) {
            return put("NavText", text);
        }

        public Builder setNavTextColor(int color) {
            return put("NavTextColor", color);
        }

        public Builder setNavTextSize(int size) {
            return put("NavTextSize", size);
        }

        public Builder setNavReturnImgHidden(boolean hidden) {
            return put("NavReturnImgHidden", hidden);
        }

        public Builder setNavReturnImgPath(Drawable drawable) {
            return put("NavReturnImgPath", drawable);
        }

        public Builder setNavReturnBtnOffsetX(int offsetX) {
            return put("NavReturnBtnOffsetX", offsetX);
        }

        public Builder setAuthNavHidden(boolean hidden) {
            return put("AuthNavHidden", hidden);
        }

        public Builder setAuthBGImgPath(Drawable drawable) {
            return put("AuthBGImgPath", drawable);
        }

        public Builder setLogoImgPath(Drawable drawable) {
            return put("LogoImgPath", drawable);
        }

        public Builder setLogoWidth(int width) {
            return put("LogoWidth", width);
        }

        public Builder setLogoHeight(int height) {
            return put("LogoHeight", height);
        }

        public Builder setLogoOffsetY(int offsetY) {
            return put("LogoOffsetY", offsetY);
        }

        public Builder setLogoHidden(boolean hidden) {
            return put("LogoHidden", hidden);
        }

        public Builder setNumberColor(int color) {
            return put("NumberColor", color);
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            return put("NumFieldOffsetY", offsetY);
        }

        public Builder setNumberSize(int size) {
            return put("NumberSize", size);
        }

        public Builder setLogBtnText(String text) {
            return put("LogBtnText", text);
        }

        public Builder setLogBtnTextColor(int color) {
            return put("LogBtnTextColor", color);
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            return put("LogBtnImgPath", drawable);
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            return put("LogBtnOffsetY", offsetY);
        }

        public Builder setLogBtnTextSize(int size) {
            return put("LogBtnTextSize", size);
        }

        public Builder setLogBtnWidth(int width) {
            return put("LogBtnWidth", width);
        }

        public Builder setLogBtnHeight(int height) {
            return put("LogBtnHeight", height);
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return put("AppPrivacyOne", new String[]{name, url});
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return put("AppPrivacyTwo", new String[]{name, url});
        }

        public Builder setAppPrivacyColor(int baseColor, int privacyColor) {
            return put("AppPrivacyColor", new int[]{baseColor, privacyColor});
        }

        public Builder setPrivacyOffsetBottomY(int offsetY) {
            return put("PrivacyOffsetBottomY", offsetY);
        }

        public Builder setPrivacyOffsetGravityLeft(boolean left) {
            return put("PrivacyOffsetGravityLeft", left);
        }

        public Builder setCheckBoxHidden(boolean hidden) {
            return put("CheckBoxHidden", hidden);
        }

        public Builder setCheckedImgPath(Drawable drawable) {
            return put("CheckedImgPath", drawable);
        }

        public Builder setUncheckedImgPath(Drawable drawable) {
            return put("UncheckedImgPath", drawable);
        }

        public Builder setPrivacyState(boolean checked) {
            return put("PrivacyState", checked);
        }

        public Builder setPrivacyText(String text1, String text2, String text3, String text4) {
            return put("PrivacyText", new String[]{text1, text2, text3, text4});
        }

        public Builder setSloganTextColor(int color) {
            return put("SloganTextColor", color);
        }

        public Builder setSloganOffsetBottomY(int offsetY) {
            return put("SloganOffsetBottomY", offsetY);
        }

        public Builder setSloganTextSize(int size) {
            return put("SloganTextSize", size);
        }

        public Builder setSloganHidden(boolean hidden) {
            return put("SloganHidden", hidden);
        }

        public Builder addCustomView(View view, boolean finishOnClick, boolean onNavBar, ShanYanCustomInterface listener) {
            customViews.add(view);
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
