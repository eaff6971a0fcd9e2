/*
 * Binds each SubscribeType to a row of the subscription-type dialog list, showing its type name in
 * the select colour when isCheck is true and the normal text colour otherwise; callers move the
 * highlight by changing isCheck on the items and refreshing the adapter.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.subscrib.SubscribeType;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SubscribeTypeAdapter2 extends BaseQuickAdapter<SubscribeType, BaseViewHolder> {
    public SubscribeTypeAdapter2(List<SubscribeType> data) {
        super(R.layout.item_subscrib_type_dialog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubscribeType item) {
        helper.setText(R.id.tv_history, item.getTypeName());
        if (item.isCheck()) {
            helper.setTextColor(R.id.tv_history, mContext.getResources().getColor(R.color.home_tab_select));
        } else {
            helper.setTextColor(R.id.tv_history, mContext.getResources().getColor(R.color.mainTextBlack));
        }
    }

}
