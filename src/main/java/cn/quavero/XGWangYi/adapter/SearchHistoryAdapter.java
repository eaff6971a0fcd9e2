/*
 * Shows each search history string as a row and reports taps on that text as item child clicks.
 */
package cn.quavero.XGWangYi.adapter;

import android.content.Context;

import cn.quavero.XGWangYi.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchHistoryAdapter(Context context, List<String> data) {
        super(R.layout.item_discovery_search, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_history, item).addOnClickListener(R.id.tv_history);
    }
}
