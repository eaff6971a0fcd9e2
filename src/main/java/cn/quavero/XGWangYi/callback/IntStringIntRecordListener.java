/*
 * One LoadingView callback for a recorded result, which carries a code, a message and an int.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.view2.LoadingView;

public interface IntStringIntRecordListener extends LoadingView {
    void onIntStringIntRecorded(int code, String message, int value);
}
