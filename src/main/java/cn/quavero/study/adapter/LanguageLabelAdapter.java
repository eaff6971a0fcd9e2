/*
 * Lists language labels and highlights one row. The row whose holder position equals
 * selectedPosition is drawn in the select colour and all others in black. The first selection
 * comes from the constructor; setSelectedPosition replaces it and redraws every row, so the
 * previously highlighted row turns black again.
 */
package cn.quavero.study.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import cn.quavero.study.R;
import cn.quavero.study.entity.LanguageLabel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LanguageLabelAdapter extends BaseQuickAdapter<LanguageLabel, BaseViewHolder> {

    private Context context;
    private int selectedPosition = 0;
    public LanguageLabelAdapter(Context context,@Nullable List<LanguageLabel> data,int position) {
        super(R.layout.item_language_label,data);
        this.context=context;
        this.selectedPosition =position;
    }
    /**
    *description: 记录选中的position
    */
    public void  setSelectedPosition(int position)
    {
        selectedPosition=position;
        notifyDataSetChanged();
    }

    @Override
    protected void a(BaseViewHolder holder, LanguageLabel item) {
        holder.a(R.id.tv_label);
        // Compares against the holder's position at bind time; for example, with selectedPosition
        // 2, only the third row takes the select colour.
        if (selectedPosition==holder.getPosition())
        {
            holder.a(R.id.tv_label,item.getLabel()).
                    d(R.id.tv_label,context.getResources().getColor(R.color.color_language_select));
        }
        else
        {
            holder.a(R.id.tv_label,item.getLabel()).
                    d(R.id.tv_label,context.getResources().getColor(R.color.black));
        }
    }
}
