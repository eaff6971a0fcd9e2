/*
 * Binds topic labels as "#name" chips. The item's check flag picks the selected or unselected
 * background and text colour, and chip taps go to the host's child-click listener.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.content.Context;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.discovery.MaterialLabel;
import cn.quavero.XGWangYi.utils.DebugLog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MaterialLabelAdapter extends BaseQuickAdapter<MaterialLabel, BaseViewHolder> {

    private Context context;

    public MaterialLabelAdapter(List<MaterialLabel> data, Context context) {
        super(R.layout.item_label_type, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterialLabel item) {
        helper.setText(R.id.tv_label, "#" + item.getLableName());
        // Both branches set the background and the colour, so recycled chips never keep the
        // previous item's look.
        if (!item.isCheck()) {
            helper.setBackgroundRes(R.id.tv_label, R.drawable.label_unselect);
            helper.setTextColor(R.id.tv_label, context.getResources().getColor(R.color.home_tab_unselect));
        } else {
            helper.setBackgroundRes(R.id.tv_label, R.drawable.label_select);
            helper.setTextColor(R.id.tv_label, context.getResources().getColor(R.color.mainText));
        }
        DebugLog.logInfo(" item  "+item.toJson());
        helper.addOnClickListener(R.id.tv_label);

    }
}
