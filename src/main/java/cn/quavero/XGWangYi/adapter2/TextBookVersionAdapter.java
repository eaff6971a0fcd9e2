/*
 * Lists textbook editions as selectable chips in item_book, labelling each by name and styling it
 * by its isCheck flag, with the same look as TextBookAdapter and FilterAdapter.
 */
package cn.quavero.XGWangYi.adapter2;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.xuekewang.TextBookVersionResponse;
import cn.quavero.XGWangYi.utils.DebugLog;

import java.util.List;

public class TextBookVersionAdapter extends BaseQuickAdapter<TextBookVersionResponse, BaseViewHolder> {

    /**
     * Kept from the constructor for resolving chip text colours on each bind.
     */
    private Context context;

    public TextBookVersionAdapter(List<TextBookVersionResponse> dataList, Context context) {
        super(R.layout.item_book, dataList);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TextBookVersionResponse item) {
        DebugLog.logInfo("convert "+item.getName());
        helper.setText(R.id.tv_book_name, item.getName());
        // Taps on the chip go to the adapter's item-child click listener for every row.
        helper.addOnClickListener(R.id.tv_book_name);

        // Selected: filled check background and white text; otherwise the outline background with
        // the home_tab_unselect colour.
        if(item.isCheck()){
            helper.setBackgroundRes(R.id.tv_book_name, R.drawable.background_corner_shape_filter_check);
            helper.setTextColor(R.id.tv_book_name, context.getResources().getColor(R.color.white));
        }else {
            helper.setBackgroundRes(R.id.tv_book_name, R.drawable.background_corner_shape_filter_uncheck);
            helper.setTextColor(R.id.tv_book_name, context.getResources().getColor(R.color.home_tab_unselect));
        }

    }
}
