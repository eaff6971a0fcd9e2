/*
 * Binds hot search words into item_hot_search rows, showing each word's name.
 */
package cn.quavero.XGWangYi.adapter3;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.study.HotSearchWord;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HotSearchAdapter extends BaseQuickAdapter<HotSearchWord, BaseViewHolder> {

    public HotSearchAdapter(List<HotSearchWord> data) {
        super(R.layout.item_hot_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotSearchWord item) {

        helper.setText(R.id.tv_type_name, item.getSearchName());
        // Both the label and the row container are registered as child-click targets, so a
        // listener set on the adapter receives either view id for the tapped word.
        helper.addOnClickListener(R.id.tv_type_name);
        helper.addOnClickListener(R.id.item_select);
    }
}
