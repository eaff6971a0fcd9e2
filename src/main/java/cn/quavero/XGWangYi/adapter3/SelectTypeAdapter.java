/*
 * Binds selectable TypeSub options into item_select_type rows, labelling each one and styling it
 * by its checked flag.
 */
package cn.quavero.XGWangYi.adapter3;

import android.text.TextUtils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.study.TypeSub;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectTypeAdapter extends BaseQuickAdapter<TypeSub, BaseViewHolder> {

    public SelectTypeAdapter(List<TypeSub> data) {
        super(R.layout.item_select_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TypeSub item) {
        // Prefers the year name and falls back to the type name when the year name is null or
        // empty.
        helper.setText(R.id.tv_type_name, TextUtils.isEmpty(item.getYearName()) ? item.getTypeName() : item.getYearName());
        // Both branches set the background and the text color, so a recycled row never keeps the
        // styling of the item it showed before.
        if (item.isChek()) {
            helper.setBackgroundRes(R.id.item_select, R.drawable.button_select_dialog);
            helper.setTextColor(R.id.tv_type_name, mContext.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundRes(R.id.item_select, R.drawable.button_unselect_dialog);
            helper.setTextColor(R.id.tv_type_name, mContext.getResources().getColor(R.color.mainTextBlack));
        }
    }
}
