/*
 * Binds selectable module tabs. Each row shows the module name, and the item's select flag chooses
 * between a highlighted line background with the main text color and a white background with the
 * search-item color.
 */
package cn.quavero.XGWangYi.adapter3;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.study.ChineseModule;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ChineseModuleSelectAdapter extends BaseQuickAdapter<ChineseModule, BaseViewHolder> {

    public ChineseModuleSelectAdapter(List<ChineseModule> data) {
        super(R.layout.item_chinese_module, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChineseModule item) {
        helper.setText(R.id.tv_type_name, item.getModuleName());
        // Both branches set the background and the color, so a recycled row never keeps the
        // previous item's highlight.
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.line, R.drawable.bkg_blue_corn_line);
            helper.setTextColor(R.id.tv_type_name, mContext.getResources().getColor(R.color.mainText));
        } else {
            helper.setBackgroundRes(R.id.line, R.color.white);
            helper.setTextColor(R.id.tv_type_name, mContext.getResources().getColor(R.color.search_item));
        }
    }
}
