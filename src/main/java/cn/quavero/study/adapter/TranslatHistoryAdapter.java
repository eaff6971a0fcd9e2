/*
 * Lists translation history entries, with each row showing the text that was translated from.
 */
package cn.quavero.study.adapter;

import android.support.annotation.Nullable;

import cn.quavero.study.R;
import cn.quavero.study.entity.Translate.TranslateHistoryData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TranslatHistoryAdapter extends BaseQuickAdapter<TranslateHistoryData, BaseViewHolder> {

    public TranslatHistoryAdapter(@Nullable List<TranslateHistoryData> data) {
        super(R.layout.item_translate_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TranslateHistoryData item) {
        // Only the source text is bound; the translated result is not shown in the row.
        helper.setText(R.id.tv_history, item.getContentTranslateFrom())
                .a(R.id.layout_history);
    }
}
