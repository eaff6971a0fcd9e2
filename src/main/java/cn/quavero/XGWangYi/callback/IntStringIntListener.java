/*
 * One LoadingView callback that passes a code, a message and one more int value.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.view2.LoadingView;

public interface IntStringIntListener extends LoadingView {
    void onIntStringInt(int code, String message, int value);
}
