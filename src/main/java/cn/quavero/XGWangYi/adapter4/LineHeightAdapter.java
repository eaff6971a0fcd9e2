/*
 * Binds each LineHeight option to an item_line_height row showing its label, with the checked
 * option drawn as white text on the main text colour and the others as unselected-tab text on
 * white. A tap on the label is reported to the child-click listener. The list given at
 * construction is kept to find the last row.
 */
package cn.quavero.XGWangYi.adapter4;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.NotebookEditText.LineHeight;

import java.util.List;

public class LineHeightAdapter extends BaseQuickAdapter<LineHeight, BaseViewHolder> {

    private Context context;
    /**
     * Reference to the list passed in, used only to find the last row.
     */
    private List<LineHeight> lineHeights;

    public LineHeightAdapter(List<LineHeight> projectBeans, Context context, int itemWidth) {
        super(R.layout.item_line_height, projectBeans);
        this.context = context;
        lineHeights = projectBeans;
    }


    @Override
    protected void convert(BaseViewHolder helper, LineHeight item) {
        helper.setText(R.id.tv_book_name,item.getLabel());
        helper.addOnClickListener(R.id.tv_book_name);
        if (item.isCheck()) {
            helper.setBackgroundColor(R.id.tv_book_name,context.getResources().getColor(R.color.mainText));
            helper.setTextColor(R.id.tv_book_name,context.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundColor(R.id.tv_book_name,context.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_book_name,context.getResources().getColor(R.color.home_tab_unselect));
        }
        // the last item shows no divider
        View bottomLine = helper.getView(R.id.view_bottom_line);
        // Example: with three options, the row at adapter position 2 drops its divider while
        // positions 0 and 1 keep it.
        if (lineHeights.size() - 1 == helper.getAdapterPosition()) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }
        helper.addOnClickListener(R.id.tv_book_name);
    }
}
