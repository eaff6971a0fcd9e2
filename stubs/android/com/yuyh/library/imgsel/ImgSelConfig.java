// Stand-in for the yuyh ImageSelector's ImgSelConfig (not served): the picker's settings, made by
// its Builder. The app only builds it; nothing starts the picker.
package com.yuyh.library.imgsel;

import android.content.Context;

public class ImgSelConfig {
    public final boolean multiSelect, needCamera;
    public final int maxNum, btnBgColor, btnTextColor, statusBarColor, backResId, titleColor, titleBgColor;
    public final String title;
    public final ImageLoader loader;

    private ImgSelConfig(Builder b) {
        multiSelect = b.multiSelect;
        needCamera = b.needCamera;
        maxNum = b.maxNum;
        btnBgColor = b.btnBgColor;
        btnTextColor = b.btnTextColor;
        statusBarColor = b.statusBarColor;
        backResId = b.backResId;
        titleColor = b.titleColor;
        titleBgColor = b.titleBgColor;
        title = b.title;
        loader = b.loader;
    }

    public static class Builder {
        private boolean multiSelect = true, needCamera = true;
        private int maxNum = 9, btnBgColor, btnTextColor, statusBarColor, backResId, titleColor, titleBgColor;
        private String title;
        private final ImageLoader loader;

        public Builder(Context context, ImageLoader loader) {
            this.loader = loader;
        }

        public Builder multiSelect(boolean v) { multiSelect = v; return this; }

        public Builder needCamera(boolean v) { needCamera = v; return this; }

        public Builder maxNum(int v) { maxNum = v; return this; }

        public Builder btnBgColor(int v) { btnBgColor = v; return this; }

        public Builder btnTextColor(int v) { btnTextColor = v; return this; }

        public Builder statusBarColor(int v) { statusBarColor = v; return this; }

        public Builder backResId(int v) { backResId = v; return this; }

        public Builder titleColor(int v) { titleColor = v; return this; }

        public Builder titleBgColor(int v) { titleBgColor = v; return this; }

        public Builder title(String v) { title = v; return this; }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
