/*
 * Lists subscription types as chips whose background and text colour follow each item's check
 * flag. A checked chip gets the select drawable with white text, and an unchecked one gets the
 * unselect drawable with grey text. Both states are set explicitly on every bind, so a recycled
 * chip never keeps a stale look.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.text.TextUtils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.subscrib.SubscribeType;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SubscribeTypeAdapter extends BaseQuickAdapter<SubscribeType, BaseViewHolder> {

    public SubscribeTypeAdapter(List<SubscribeType> data) {
        super(R.layout.item_select_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubscribeType item) {
        // Both branches of the condition yield getTypeName(), so an empty name is shown as is.
        helper.setText(R.id.tv_type_name_subscribe, !TextUtils.isEmpty(item.getTypeName()) ? item.getTypeName() : item.getTypeName());
        if (item.isCheck()) {
            helper.setBackgroundRes(R.id.item_select_subscribe, R.drawable.button_select_type);
            helper.setTextColor(R.id.tv_type_name_subscribe, mContext.getResources().getColor(R.color.white));

        } else {
            helper.setBackgroundRes(R.id.item_select_subscribe, R.drawable.button_unselect_type);
            helper.setTextColor(R.id.tv_type_name_subscribe, mContext.getResources().getColor(R.color.tv_gary));

        }
    }
}
