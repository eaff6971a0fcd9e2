/*
 * Binds query-condition chips. Each chip shows its condition name, and its check flag picks either
 * the selected background with white text or the unselected background with black text.
 */
package cn.quavero.XGWangYi.adapter3;

import android.text.TextUtils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.study.ChineseType;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ChineseTypeAdapter extends BaseQuickAdapter<ChineseType, BaseViewHolder> {

    public ChineseTypeAdapter(List<ChineseType> data) {
        super(R.layout.item_select_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChineseType item) {
        // An empty name leaves the text view unchanged, so a recycled chip keeps the text it
        // showed last.
        if (!TextUtils.isEmpty(item.getQueryConditionName())) {
            helper.setText(R.id.tv_type_name, item.getQueryConditionName());
        }
        if (item.isCheck()){
            helper.setBackgroundRes(R.id.item_select,R.drawable.button_select_dialog);
            helper.setTextColor(R.id.tv_type_name, mContext.getResources().getColor(R.color.white));
        }else {
            helper.setBackgroundRes(R.id.item_select,R.drawable.button_unselect_dialog);
            helper.setTextColor(R.id.tv_type_name, mContext.getResources().getColor(R.color.mainTextBlack));
        }
    }

}
