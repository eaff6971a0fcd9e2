/*
 * Binds modules into grade tiles, splitting long names over two lines. Only adapters built with
 * type 203 also show each module's count.
 */
package cn.quavero.XGWangYi.adapter3;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.study.ChineseModule;
import cn.quavero.XGWangYi.utils.CommonUtils;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ChineseModuleGradeAdapter extends BaseQuickAdapter<ChineseModule, BaseViewHolder> {

    int type;

    public ChineseModuleGradeAdapter(List<ChineseModule> data, int type) {
        super(R.layout.item_chinese_modlue, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChineseModule item) {
        // Line one gets the first two characters and line two the rest, so a five-character name
        // shows as 2 over 3; names of up to three characters stay on one line.
        String GradeName = item.getModuleName();
        // names longer than three characters are split over two lines
        helper.setText(R.id.tv_grade_name, (item.getModuleName().length() > 3 ? (GradeName.substring(0, 2) + "\n" + GradeName.substring(2, GradeName.length())) : GradeName));

        // For any other type the count view is left as the layout sets it.
        if (type == 203) {
            helper.setText(R.id.tv_num_collect, CommonUtils.formatCount(item.getCount()));
        }
    }
}
