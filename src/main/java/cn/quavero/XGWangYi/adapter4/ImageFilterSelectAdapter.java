/*
 * Binds filter cells like the plain filter list, but an entry can be chosen by its filter value as
 * well as by index. Both selectors rewrite the check flag of every entry, store the chosen filter
 * value and redraw the whole list; getSelectedFilter reports the stored value.
 */
package cn.quavero.XGWangYi.adapter4;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.NotebookEditText.ImageFilterItem;

import java.util.List;

public class ImageFilterSelectAdapter extends BaseQuickAdapter<ImageFilterItem, BaseViewHolder> {
    int selectedFilter = 0;
    public ImageFilterSelectAdapter(List<ImageFilterItem> imageFilterData) {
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


    /**
     * Checks every entry whose filter equals value, so duplicates all appear selected, and stores
     * that value; with no match all checks are cleared while selectedFilter keeps its old value.
     * Example: filters 0, 3, 5 and value 3 check only the middle entry.
     */
    public void selectFilterByValue(int value) {
        if (getData() == null) {
            return;
        }
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getFilter() == value) {
                getData().get(i).setCheck(true);
                selectedFilter = getData().get(i).getFilter();
            } else {
                getData().get(i).setCheck(false);
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Index-based variant; an index of -1 or past the end leaves nothing checked.
     */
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
        notifyDataSetChanged();

    }

    public int getSelectedFilter() {
        return selectedFilter;
    }
}
