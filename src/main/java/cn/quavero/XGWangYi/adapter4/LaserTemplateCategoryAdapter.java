/*
 * Shows laser template categories as text tabs in the same row layout as icon groups: each row
 * carries the category name, and taps on the text go to the child-click listener. The checked
 * category is coloured with the tab-select colour while the others stay black.
 */
package cn.quavero.XGWangYi.adapter4;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.LaserTemplates;

import java.util.List;

public class LaserTemplateCategoryAdapter extends BaseQuickAdapter<LaserTemplates,BaseViewHolder> {

    private Context context;

    public LaserTemplateCategoryAdapter(Context context, List<LaserTemplates> iconGroups){
        super(R.layout.item_icon_group,iconGroups);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LaserTemplates item) {
        helper.setText(R.id.tv_group,item.getCategoryName());
        helper.addOnClickListener(R.id.tv_group);
        if (item.isCheck()){
            helper.setTextColor(R.id.tv_group,context.getResources().getColor(R.color.home_tab_select));
        }else {
            helper.setTextColor(R.id.tv_group,context.getResources().getColor(R.color.black));
        }
    }
}
