/*
 * Renders notebook tool buttons in fixed-width cells. Each bind configures a ToolButton3 from the
 * item's icon, label, colors and auto-tab flag, selects or deselects it from that flag, forces the
 * root layout to itemWidth, and registers the root for child-click events.
 */
package cn.quavero.XGWangYi.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.NoteBookToolItem;
import cn.quavero.XGWangYi.view.ToolButton3;

import java.util.List;

public class NoteBookToolAdapter extends BaseQuickAdapter<NoteBookToolItem, BaseViewHolder> {
    /**
     * Cell width in pixels, fixed at construction.
     */
    private int itemWidth;

    public NoteBookToolAdapter(Context context, List<NoteBookToolItem> data, int itemWidth) {
        super(R.layout.item_note_book_tool, data);
        this.itemWidth = itemWidth;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final NoteBookToolItem item) {

        ToolButton3 toolButton = ((ToolButton3) helper.getView(R.id.tb_word));
        toolButton.setup(item.getResImgId(), item.getResStrId(), item.getUnSelectColor(), item.getSelectColor(), item.isTouchAutoTab());
        if (item.isTouchAutoTab()) {
            toolButton.select();
        } else {
            toolButton.deselect();
        }

        applyItemWidth((LinearLayout) helper.getView(R.id.ll_root));

        helper.addOnClickListener(R.id.ll_root);
    }

    private void applyItemWidth(LinearLayout llRoot) {
        // The cast requires the root layout to be the direct item view of a RecyclerView.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) llRoot.getLayoutParams();
        params.width = itemWidth;
        llRoot.setLayoutParams(params);
    }


}
