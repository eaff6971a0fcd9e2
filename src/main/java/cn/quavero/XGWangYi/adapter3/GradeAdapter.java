/*
 * Binds grade sections into custom ItemView tiles, passing each tile its section name and
 * selection flag.
 */
package cn.quavero.XGWangYi.adapter3;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.study.Grade;
import cn.quavero.XGWangYi.view.ItemView;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GradeAdapter extends BaseQuickAdapter<Grade, BaseViewHolder> {

    public GradeAdapter(List<Grade> data) {
        super(R.layout.item_grade, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Grade item) {
        ItemView view = helper.getView(R.id.iv_grade);
        view.setText(item.getSectionName());
        // The flag is set on every bind, so a recycled tile drops the previous grade's selection.
        view.setSelect(item.isSelect());
    }
}
