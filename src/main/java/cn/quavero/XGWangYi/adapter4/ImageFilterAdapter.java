/*
 * Shows image filter choices as icon-and-name cells with the checked cell outlined, and keeps the
 * filter value of the last selection. selectPosition checks the entry at the given index, clears
 * the rest and redraws the list, and getSelectedFilter returns the stored value.
 */
package cn.quavero.XGWangYi.adapter4;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.NotebookEditText.ImageFilterItem;

import java.util.List;

public class ImageFilterAdapter extends BaseQuickAdapter<ImageFilterItem, BaseViewHolder> {
    /**
     * Starts at 0 before any selection; an index outside the list clears every check and leaves
     * this value unchanged.
     */
    int selectedFilter = 0;
    public ImageFilterAdapter(List<ImageFilterItem> imageFilterData) {
        super(R.layout.item_image_filter_new,imageFilterData);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageFilterItem item) {
        if (item.isCheck()) {
            helper.setBackgroundRes(R.id.rl_filter,R.drawable.background_edge_shape_main_new);
        } else {
            helper.setBackgroundColor(R.id.rl_filter,mContext.getResources().getColor(R.color.white));
        }
        helper.setImageResource(R.id.iv_filter_icon,item.getIconRes());

        helper.setText(R.id.tv_filter_name,item.getHint());
    }


    public void selectPosition(int checkPosition) {
        if (getData() == null) {
            return;
        }
        for (int i = 0; i < getData().size(); i++) {
            if (checkPosition == i) {
                getData().get(i).setCheck(true);
                selectedFilter = getData().get(i).getFilter();
            } else {
                getData().get(i).setCheck(false);
            }
        }
        // A full refresh is needed because the previously checked row, wherever it is, must lose
        // its outline too.
        notifyDataSetChanged();

    }

    public int getSelectedFilter() {
        return selectedFilter;
    }
}
