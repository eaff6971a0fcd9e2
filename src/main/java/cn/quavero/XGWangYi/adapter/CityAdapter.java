/*
 * Shows each City's text in tv_area of the item_area_addr row, the same row layout the area and
 * province adapters use, with no click handling added.
 */
package cn.quavero.XGWangYi.adapter;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.coin.City;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<City, BaseViewHolder> {
    public CityAdapter(List<City> list) {
        super(R.layout.item_area_addr, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, City item) {
        helper.setText(R.id.tv_area,item.getText());
    }
}
