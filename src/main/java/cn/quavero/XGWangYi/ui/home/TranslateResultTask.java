/*
 * Turns a successful lookup into visible output and a saved history entry, and runs on the
 * activity's handler. The text is built from TranslateData, stored through DocumentDao2, appended
 * to the activity's in-memory history, and shown after the adapter is refreshed.
 */
package cn.quavero.XGWangYi.ui.home;

import android.text.TextUtils;
import android.view.View;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.Translate.TranslateData;
import cn.quavero.XGWangYi.entity.Translate.TranslateHistoryData;
import cn.quavero.XGWangYi.greendao.DocumentDao2;

import com.youdao.sdk.ydtranslate.Translate;

class TranslateResultTask implements Runnable {
    final TranslateCallback callback;
    final Translate translate;

    TranslateResultTask(TranslateCallback callback, Translate translate) {
        this.callback = callback;
        this.translate = translate;
    }

    @Override
    public void run() {

        TranslateData translateData = new TranslateData(System.currentTimeMillis(), translate);

        String translateResult = translateData.translates();
        // An empty translation leaves the screen untouched and saves nothing.
        if (!TextUtils.isEmpty(translateResult)) {

            callback.activity.layoutPrint.setVisibility(View.VISIBLE);
            callback.activity.layoutBottom.setVisibility(View.VISIBLE);
            // When web meanings exist, the shown and saved text becomes the basic meanings, a
            // heading line, then the web meanings, in place of the plain translation.
            if (!"".equals(translateData.webMeans())) {
                translateResult = translateData.means() + "\n"
                        + "延伸释义：" + "\n" + translateData.webMeans() + "\n";
            }

            TranslateHistoryData data = new TranslateHistoryData(callback.activity.edtTranslation.getText().toString(),
                    translateResult, callback.fromText, callback.toText, callback.activity.showOriginal);
            // The returned row id is kept so a later original-text toggle updates this same row.
            callback.activity.currentHistoryId = DocumentDao2.insertTranslateHistory(data);
            callback.activity.translateHistory.add(data);
            callback.activity.historyAdapter.notifyDataSetChanged();
            // The new entry is last in the list, so scrolling to size minus one brings it into
            // view.
            callback.activity.recyclerView.scrollToPosition(callback.activity.translateHistory.size() - 1);
            callback.activity.tvTranslation.setText(translateResult);
            callback.activity.ivPrint.setImageResource(R.drawable.button_preview_selector);
        }
    }
}
