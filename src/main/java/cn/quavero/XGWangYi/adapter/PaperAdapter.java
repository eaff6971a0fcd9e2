/*
 * Lists paper choices by name and marks the selected one with the shape_paper_select image and the
 * others with the unselected shape. It registers the item view's id so that taps reach the item
 * child click listener.
 */
package cn.quavero.XGWangYi.adapter;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.Paper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PaperAdapter extends BaseQuickAdapter<Paper, BaseViewHolder> {

    public PaperAdapter(List<Paper> list) {
        super(R.layout.item_paper_select, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Paper item) {
        helper.setText(R.id.tv_paper_name, item.getName());
        helper.addOnClickListener(R.id.item_paper_select);

        if (item.isSelected()) {
            helper.setImageResource(R.id.iv_select, R.drawable.shape_paper_select);
        } else {
            helper.setImageResource(R.id.iv_select, R.drawable.shape_paper_un_select);
        }
    }
}
