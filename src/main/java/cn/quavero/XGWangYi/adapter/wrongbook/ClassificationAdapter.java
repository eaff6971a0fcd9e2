/*
 * Renders each Classification as a label styled by its checked flag. Unlike the other wrong-book
 * adapters, it registers no child click target, so any tap handling belongs to its host.
 */
package cn.quavero.XGWangYi.adapter.wrongbook;

import android.content.Context;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.wrongBook.Classification;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ClassificationAdapter extends BaseQuickAdapter<Classification, BaseViewHolder> {


    private  Context context;

    public ClassificationAdapter(Context context,List<Classification> data) {
        super(R.layout.item_collect_classification, data);
        this.context=context;

    }

    @Override
    protected void convert(BaseViewHolder helper, Classification classification) {

            helper.setText(R.id.tv_label, classification.getClassifyName());
            // A checked label uses the filled background and white text whatever its id is.
            if (classification.isChecked()){
                helper.setBackgroundRes(R.id.tv_label, R.drawable.background_corner_shape_filter_check);
                helper.setTextColor(R.id.tv_label,context.getResources().getColor(R.color.white));
            }else {
               helper.setBackgroundRes(R.id.tv_label, R.drawable.background_corner_shape_filter_uncheck);
               // An unchecked entry with id -1 gets the input_null_text_color text, and any other
               // id gets home_tab_unselect. For example, an unchecked entry with id 5 is drawn in
               // home_tab_unselect.
               if (classification.getClassifyId()==-1){
                   helper.setTextColor(R.id.tv_label,context.getResources().getColor(R.color.input_null_text_color));
               }else {
                   helper.setTextColor(R.id.tv_label,context.getResources().getColor(R.color.home_tab_unselect));
               }
            }
    }
}
