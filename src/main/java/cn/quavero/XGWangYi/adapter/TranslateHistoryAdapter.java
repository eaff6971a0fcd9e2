/*
 * Shows each translation history entry by its source text. Taps on the row layout are reported as
 * item child clicks.
 */
package cn.quavero.XGWangYi.adapter;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.Translate.TranslateHistoryData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TranslateHistoryAdapter extends BaseQuickAdapter<TranslateHistoryData, BaseViewHolder> {

    public TranslateHistoryAdapter(List<TranslateHistoryData> data) {
        super(R.layout.item_translate_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TranslateHistoryData item) {
        helper.setText(R.id.tv_history, item.getContentTranslateFrom()).addOnClickListener(R.id.layout_history);
    }
}
