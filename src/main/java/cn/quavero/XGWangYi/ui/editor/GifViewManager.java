/*
 * Keeps at most one GifView in a static field: show takes and reveals a view only when none is
 * held, and hide sets it gone and clears the field.
 */
package cn.quavero.XGWangYi.ui.editor;

import android.view.View;

public class GifViewManager {
    private static GifView currentGifView;

    // 静态方法，用于设置当前的GifView并使其可见
    public static void showGifView(GifView gifView) {
        if (currentGifView == null) {
            currentGifView = gifView;
            currentGifView.setVisibility(View.VISIBLE);
        }
    }

    // 静态方法，用于隐藏当前的GifView
    public static void hideGifView() {
        if (currentGifView != null) {
            currentGifView.setVisibility(View.GONE);
            currentGifView = null; // 释放引用
        }
    }
}
