/*
 * Shows a list of drawable resource ids as image cells in item_text_box, each item being the id
 * itself, with taps on the image reported to the child-click listener.
 */
package cn.quavero.XGWangYi.adapter4;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;

import java.util.List;

public class TextBoxIconAdapter extends BaseQuickAdapter<Integer,BaseViewHolder> {

    public TextBoxIconAdapter(List<Integer> integerList){
        super(R.layout.item_text_box,integerList);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_text_box,item);
        helper.addOnClickListener(R.id.iv_text_box);
    }
}
