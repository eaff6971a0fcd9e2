/*
 * Renders a mixed country list where each Country's item type picks its row. Type 0 inflates a
 * detail row with name and code, and type 1 a class row with the class name. The library matches
 * each item's type to the layout registered in the constructor.
 */
package cn.quavero.XGWangYi.adapter;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.Country;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CountryAdapter extends BaseMultiItemQuickAdapter<Country, BaseViewHolder> {

    public CountryAdapter(List<Country> data) {
        super(data);
        addItemType(0, R.layout.item_country_detail);
        addItemType(1, R.layout.item_country_class);

    }

    @Override
    protected void convert(BaseViewHolder helper, Country item) {

        // Only view types 0 and 1 are bound; any other type leaves the row's views untouched.
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_country_name, item.getCountryName())
                        .setText(R.id.tv_country_code, item.getCountryCode());
                break;
            case 1:
                helper.setText(R.id.tv_country_class, item.getClassName());
                break;
        }
    }

}
