/*
 * Lists plain type names, each drawn with the unselected background and grey text on every bind,
 * so no row is ever shown as selected and only the text varies.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import cn.quavero.XGWangYi.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SelectTypeAdapter(List<String> data) {
        super(R.layout.item_select_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_type_name,item);
        helper.setBackgroundRes(R.id.item_select,R.drawable.button_unselect_dialog);
        helper.setTextColor(R.id.tv_type_name,mContext.getResources().getColor(R.color.tv_gary));
    }
}
