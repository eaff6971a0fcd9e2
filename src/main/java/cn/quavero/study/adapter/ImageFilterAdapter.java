/*
 * Lists image filters and keeps a single selection. selectFilter checks the item at the given list
 * index, unchecks all others, stores that item's filter value and redraws every row. Binding gives
 * the checked row an edged background and the others plain white.
 */
package cn.quavero.study.adapter;

import cn.quavero.study.R;
import cn.quavero.study.entity.NotebookEditText.ImageFilterItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ImageFilterAdapter extends BaseQuickAdapter<ImageFilterItem, BaseViewHolder> {

    /**
     * Holds the chosen item's filter value, not its index. It stays 0 until selectFilter matches
     * an index; an out-of-range index unchecks every item but keeps the old value.
     */
    int selectedFilter = 0;

    public ImageFilterAdapter(List<ImageFilterItem> data) {
        super(R.layout.item_image_filter, data);
    }


    public void selectFilter(int filter){

        // With no data list there is nothing to mark, and no redraw is requested.
        if(a() == null)
            return;

        for(int i=0;i<a().size();i++){
            if(filter == i) {
                a().get(i).setCheck(true);
                selectedFilter = a().get(i).getFilter();
            }else
                a().get(i).setCheck(false);
        }
        notifyDataSetChanged();
    }

    public int getSelectedFilter(){
        return selectedFilter;
    }

    @Override
    protected void a(BaseViewHolder holder, ImageFilterItem item) {

        if(item.isCheck())
            holder.b(R.id.rl_filter, R.drawable.background_edge_shape_main);
        else
            holder.a(R.id.rl_filter,w.getResources().getColor(R.color.white));

        holder.c(R.id.iv_filter_icon,item.getIconRes());
        holder.a(R.id.tv_filter_name,item.getHint());
    }
}
