/*
 * Binds TypeSub entries into item_study_type tabs, showing the type name and highlighting the
 * checked one.
 */
package cn.quavero.XGWangYi.adapter3;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.study.TypeSub;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StudyTypeAdapter extends BaseQuickAdapter<TypeSub, BaseViewHolder> {

    public StudyTypeAdapter(List<TypeSub> data ) {
        super(R.layout.item_study_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TypeSub item) {
        helper.setText(R.id.tv_type_name, item.getTypeName());
        // A checked item gets the blue line background and the main text color; others reset to a
        // white line and black text, so recycled rows lose the highlight.
        if (item.isChek()) {
            helper.setBackgroundRes(R.id.line, R.drawable.bkg_blue_corn_line);
            helper.setTextColor(R.id.tv_type_name,mContext.getResources().getColor(R.color.mainText));
        } else {
            helper.setBackgroundRes(R.id.line, R.color.white);
            helper.setTextColor(R.id.tv_type_name,mContext.getResources().getColor(R.color.mainTextBlack));
        }
    }
}
