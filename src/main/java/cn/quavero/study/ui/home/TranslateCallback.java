/*
 * Receives translation SDK callbacks and reposts each single result or error onto the activity's
 * Handler as a task, so that the view work in the tasks runs on the thread that created that
 * Handler. The tasks read the activity and the language labels through this object.
 */
package cn.quavero.study.ui.home;

import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.sdk.ydtranslate.TranslateListener;

import java.util.List;

class TranslateCallback implements TranslateListener {
    final TranslationActivity activity;
    /**
     * Labels read from the activity's language views when the request was made. The result task
     * stores them in the history entry, so later label changes do not alter it.
     */
    final String fromLanguage;
    final String toLanguage;

    TranslateCallback(TranslationActivity activity,String fromLanguage,String toLanguage) {
        this.activity = activity;
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
    }

    @Override
    public void onResult(Translate result, String input, String requestId) {
        activity.handler.post(new TranslateResultTask(this, result));
    }

    @Override
    public void onResult(List<Translate> result, List<String> input, List<TranslateErrorCode> errors, String requestId) {

    }

    @Override
    public void onError(TranslateErrorCode error, String requestId) {
        activity.handler.post(new TranslateErrorTask(this, error));

    }
}
