/*
 * Shows each Province's text in an item_area_addr row and hides the divider line on the last row.
 */
package cn.quavero.XGWangYi.adapter;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.coin.Province;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ProvinceAdapter extends BaseQuickAdapter<Province,BaseViewHolder>{
    public ProvinceAdapter(List<Province> list) {
        super(R.layout.item_area_addr, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Province item) {
        helper.setText(R.id.tv_area,item.getText());
        // Only the last row matches: with 34 provinces, position 33 equals size minus 1.
        if (helper.getAdapterPosition()==getData().size()-1)
            helper.setVisible(R.id.line,false);
    }
}
