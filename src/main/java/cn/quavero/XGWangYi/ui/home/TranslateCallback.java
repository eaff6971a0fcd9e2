/*
 * Passes the outcome of one online translation lookup back to TranslationActivity. Each
 * single-result or error callback is wrapped in a task and posted to the activity's handler, so
 * TranslateResultTask or TranslateErrorTask does its UI work on that handler's thread. The two
 * language labels are kept so the result task can store them in history.
 */
package cn.quavero.XGWangYi.ui.home;

import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.sdk.ydtranslate.TranslateListener;

import java.util.List;

class TranslateCallback implements TranslateListener {
    final String fromText;
    final String toText;
    final TranslationActivity activity;

    TranslateCallback(TranslationActivity activity, String fromText, String toText) {
        this.activity = activity;
        this.fromText = fromText;
        this.toText = toText;
    }


    @Override
    public void onError(TranslateErrorCode error, String requestId) {

        activity.handler.post(new TranslateErrorTask(this, error));
    }

    @Override
    public void onResult(Translate translate, String input, String requestId) {
        activity.handler.post(new TranslateResultTask(this, translate));
    }

    @Override
    public void onResult(List<Translate> results, List<String> inputs, List<TranslateErrorCode> errors, String requestId) {

    }

}
