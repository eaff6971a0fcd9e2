/*
 * Shows a long toast for a failed translation lookup, posted to the activity's handler by
 * TranslateCallback.
 */
package cn.quavero.XGWangYi.ui.home;

import cn.quavero.XGWangYi.R;

import com.youdao.sdk.ydtranslate.TranslateErrorCode;

class TranslateErrorTask implements Runnable {
    final TranslateErrorCode error;
    final TranslateCallback callback;

    TranslateErrorTask(TranslateCallback callback, TranslateErrorCode error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {

        // Error code 1 shows the network-error string resource; any other code shows its number
        // followed by the enum constant's name.
        if (error.getCode() == 1) {
            callback.activity.showLongToast(callback.activity.getString(R.string.network_error));
        } else {
            callback.activity.showLongToast(error.getCode() + " 查询错误:" + error.name());
        }

    }
}
