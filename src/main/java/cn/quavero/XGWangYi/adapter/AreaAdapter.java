/*
 * Binds each Area in the list to an item_area_addr row, showing only its text in tv_area; the city
 * and province adapters use the same row layout.
 */
package cn.quavero.XGWangYi.adapter;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.coin.Area;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AreaAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {
    public AreaAdapter(List<Area> list) {
        super(R.layout.item_area_addr, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Area item) {
        helper.setText(R.id.tv_area, item.getText());
    }
}
