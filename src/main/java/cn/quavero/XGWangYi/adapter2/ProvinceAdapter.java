/*
 * Shows each region as a selectable name chip. A checked region gets the checked background with
 * white text; the others get the unchecked background with the unselected tab colour. Taps on the
 * name go to the item-child-click listener.
 */
package cn.quavero.XGWangYi.adapter2;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.xuekewang.Provinces;

import java.util.List;

/**
 * Describe:区域
 */

public class ProvinceAdapter extends BaseQuickAdapter<Provinces, BaseViewHolder>{
    /**
     * Kept only to resolve colour resources while binding.
     */
    private Context context ;
    public ProvinceAdapter( List<Provinces> data,Context context) {
        super(R.layout.item_book, data);
        this.context = context ;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Provinces item) {
        helper.setText(R.id.tv_book_name, item.getName());
        helper.addOnClickListener(R.id.tv_book_name);
        // Each branch sets both the background and the text colour, so a recycled row never keeps
        // the previous row's look.
        if (item.isCheck()) {
            helper.setBackgroundRes(R.id.tv_book_name, R.drawable.background_corner_shape_filter_check);
            helper.setTextColor(R.id.tv_book_name, context.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundRes(R.id.tv_book_name, R.drawable.background_corner_shape_filter_uncheck);
            helper.setTextColor(R.id.tv_book_name,context.getResources().getColor(R.color.home_tab_unselect));
        }
    }
}
