/*
 * Binds a mixed list of Country entries by the holder's view type: type 0 fills a country's name
 * and code, and type 1 fills its class name.
 */
package cn.quavero.study.adapter;

import cn.quavero.study.R;
import cn.quavero.study.entity.Country;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CountryAdapter extends BaseMultiItemQuickAdapter<Country, BaseViewHolder> {
    public CountryAdapter(List<Country> data) {
        super(data);
        a(1, R.layout.item_country_class);
        a(0, R.layout.item_country_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, Country item) {
        // Any view type other than 0 or 1 falls through the switch, so that row's text is not set
        // here.
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_country_name, item.getCountryName()).
                        setText(R.id.tv_country_code, item.getCountryCode());
                break;
            case 1:
                helper.setText(R.id.tv_country_class, item.getClassName());
                break;

        }
    }
}
