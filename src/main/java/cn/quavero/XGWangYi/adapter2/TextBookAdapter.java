/*
 * Lists textbook volumes as selectable chips in item_book, labelling each with getVolume rather
 * than the name and styling it from isCheck.
 */
package cn.quavero.XGWangYi.adapter2;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.xuekewang.TextBookResponse;
import cn.quavero.XGWangYi.utils.DebugLog;

import java.util.List;

public class TextBookAdapter extends BaseQuickAdapter<TextBookResponse, BaseViewHolder> {

    /**
     * Held from the constructor because the chip text colours are resolved on each bind.
     */
    private Context context;

    public TextBookAdapter(List<TextBookResponse> dataList, Context context) {
        super(R.layout.item_book, dataList);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TextBookResponse item) {

        DebugLog.logInfo("convert "+item.getName()+"  "+item.getVolume()+"  "+item.getVolume());
        helper.setText(R.id.tv_book_name, item.getVolume());
        // Every chip, checked or not, reports taps through the adapter's item-child click
        // listener.
        helper.addOnClickListener(R.id.tv_book_name);
        // Checked chips get the filled check background with white text; unchecked ones get the
        // outline background with home_tab_unselect.
        if(item.isCheck()){
            helper.setBackgroundRes(R.id.tv_book_name, R.drawable.background_corner_shape_filter_check);
            helper.setTextColor(R.id.tv_book_name, context.getResources().getColor(R.color.white));
        }else {
            helper.setBackgroundRes(R.id.tv_book_name, R.drawable.background_corner_shape_filter_uncheck);
            helper.setTextColor(R.id.tv_book_name, context.getResources().getColor(R.color.home_tab_unselect));
        }
    }
}
