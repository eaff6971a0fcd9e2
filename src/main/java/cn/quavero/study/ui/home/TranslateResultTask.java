/*
 * Applies one successful translation on the Handler's thread. It builds the display text, stores a
 * history entry both in the database and in the activity's shared list, then updates the result
 * views.
 */
package cn.quavero.study.ui.home;

import android.text.TextUtils;
import android.view.View;

import cn.quavero.study.R;
import cn.quavero.study.entity.Translate.TranslateData;
import cn.quavero.study.entity.Translate.TranslateHistoryData;
import cn.quavero.study.greendao.HistoryDao;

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
        TranslateData data = new TranslateData(System.currentTimeMillis(), translate);
        String result = data.translates();
        // An empty translation string leaves every view and the history unchanged.
        if (!TextUtils.isEmpty(result)) {
            callback.activity.layoutPrint.setVisibility(View.VISIBLE);
            callback.activity.layoutBottom.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            // When web meanings are present, the shown and stored text becomes the means text, a
            // heading line, then the web meanings. This replaces the plain translations string.
            if(!"".equals(data.webMeans())){
                sb.append(data.means())
                        .append("\n延伸释义：").append("\n").append(data.webMeans()).append("\n");
                result=sb.toString();
            }
            // The source text is read from the input box when this task runs. The current
            // showOriginal flag is stored so that reopening this entry restores the same toggle.
            TranslateHistoryData historyData = new TranslateHistoryData(callback.activity.edtTranslation.getText().toString(),result,callback.fromLanguage,callback.toLanguage,callback.activity.showOriginal);
            // The returned row id is kept so the original-text toggle can update this row later.
            callback.activity.currentHistoryId = HistoryDao.insert(historyData);

            callback.activity.translateHistory.add(historyData);
            callback.activity.historyAdapter.notifyDataSetChanged();
            callback.activity.recyclerView.scrollToPosition(callback.activity.translateHistory.size()-1);
            callback.activity.tvTranslation.setText(result);
            //设置可预览
            callback.activity.ivPrint.setImageResource(R.drawable.button_preview_selector);
        }
    }
}
