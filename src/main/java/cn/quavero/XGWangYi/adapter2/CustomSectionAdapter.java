/*
 * Shows a sectioned list of selectable labels. Header rows use the header layout and show the
 * section's header text. Ordinary rows show the label and switch between a checked and an
 * unchecked rounded background according to the item's check flag.
 */
package cn.quavero.XGWangYi.adapter2;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.xuekewang.CustomSection;

import java.util.List;

public class CustomSectionAdapter extends BaseSectionQuickAdapter<CustomSection, BaseViewHolder> {
    public CustomSectionAdapter(List<CustomSection> mData) {
        super(R.layout.item_collect_type, R.layout.item_collect_type_header, mData);
    }

    @Override
    protected void convertHead(final BaseViewHolder helper, CustomSection item) {
        String business = item.header;
        helper.setText(R.id.tv_label_header,business);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CustomSection item) {
        helper.setText(R.id.tv_label,item.t);
        if(item.isCheck()){
            helper.setBackgroundRes(R.id.tv_label,R.drawable.background_corner_shape_filter_check);
        } else {
            helper.setBackgroundRes(R.id.tv_label,R.drawable.background_corner_shape_filter_uncheck);
        }
        // Taps on the label reach the adapter's item-child-click listener; the check flag itself
        // is not changed here.
        helper.addOnClickListener(R.id.tv_label);
    }
}
