/*
 * Shows language labels and colors the one at selectedPosition with the selection color, all
 * others black. setSelectedPosition stores the new index and rebinds every row so the old
 * highlight is cleared; label taps reach callers through the base adapter's child-click listener.
 */
package cn.quavero.XGWangYi.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.LanguageLabel;

import java.util.List;

public class LanguageLabelAdapter extends BaseQuickAdapter<LanguageLabel, BaseViewHolder> {
    private Context context;
    private int selectedPosition;

    public LanguageLabelAdapter(Context context, List<LanguageLabel> data, int selectedPosition) {
        super(R.layout.item_language_label, data);
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, LanguageLabel item) {
        helper.addOnClickListener(R.id.tv_label);
        // Selection is matched against the row's position, so inserting or removing labels shifts
        // which label is highlighted.
        if (selectedPosition == helper.getPosition()) {
            helper.setText(R.id.tv_label, item.getLabel()).setTextColor(R.id.tv_label, context.getResources().getColor(R.color.color_language_select));
        } else {
            helper.setText(R.id.tv_label, item.getLabel()).setTextColor(R.id.tv_label, context.getResources().getColor(R.color.black));
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

}
