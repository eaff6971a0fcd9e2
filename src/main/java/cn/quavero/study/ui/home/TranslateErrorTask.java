/*
 * Turns a translation error into a message for the user. Code 1 shows the network_error string
 * resource, and any other code shows its number and enum name.
 */
package cn.quavero.study.ui.home;

import cn.quavero.study.R;

import com.youdao.sdk.ydtranslate.TranslateErrorCode;

class TranslateErrorTask implements Runnable {

    final TranslateCallback callback;
    final TranslateErrorCode code;

    TranslateErrorTask(TranslateCallback callback, TranslateErrorCode code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        if (code.getCode() == 1) {
            callback.activity.showMessage(R.string.network_error);
        } else {
            callback.activity.showErrorMessage(code.getCode() + " 查询错误:" + code.name());
        }
    }
}
