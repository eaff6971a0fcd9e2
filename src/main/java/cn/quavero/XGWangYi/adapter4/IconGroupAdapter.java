/*
 * Binds each IconGroup to an item_icon_group row as a text tab: the label comes from a string
 * resource id, and a tap on the text is reported to the child-click listener. The checked group is
 * drawn in the tab-select colour while the others are black.
 */
package cn.quavero.XGWangYi.adapter4;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.IconGroup;
import cn.quavero.XGWangYi.utils.DebugLog;

import java.util.List;

public class IconGroupAdapter extends BaseQuickAdapter<IconGroup,BaseViewHolder> {

    private Context context;

    public IconGroupAdapter(Context context, List<IconGroup> iconGroups){
        super(R.layout.item_icon_group,iconGroups);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, IconGroup item) {
        helper.setText(R.id.tv_group,item.getLabelResId());
        helper.addOnClickListener(R.id.tv_group);
        DebugLog.logInfo("isCheck"+item.isChecked());
        if (item.isChecked()){
            helper.setTextColor(R.id.tv_group,context.getResources().getColor(R.color.home_tab_select));
        }else {
            helper.setTextColor(R.id.tv_group,context.getResources().getColor(R.color.black));
        }
    }
}
