/*
 * One-method callback passing a clicked View and an int position.
 */
package cn.quavero.XGWangYi.listener;

import android.view.View;

/**
 * Viewのクリックとその位置を通知する。
 */

public interface ViewClickListener{
    void onViewClick(View view, int position);
}
