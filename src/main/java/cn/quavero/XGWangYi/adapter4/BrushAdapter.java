/*
 * Binds each Brush to an item_brush row: the brush icon is shown, a highlight view is visible only
 * for the checked brush, and a tap anywhere on the root is reported to the child-click listener.
 * With a nonzero width, every row's root is forced to that width.
 */
package cn.quavero.XGWangYi.adapter4;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.Brush;

import java.util.List;

public class BrushAdapter extends BaseQuickAdapter<Brush, BaseViewHolder> {
    private int itemWidth;

    public BrushAdapter(List<Brush> themes, Context mContext, int itemWidth) {
        super(R.layout.item_brush, themes);
        this.itemWidth = itemWidth;
    }


    @Override
    protected void convert(BaseViewHolder helper, Brush item) {
        helper.addOnClickListener(R.id.ll_root);
        helper.setImageResource(R.id.iv_brush,item.getResId());
        View backgroundView = helper.getView(R.id.view_background);
        if (item.isCheck()){
            backgroundView.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the highlight's space, so checked and unchecked
            // rows have the same layout.
            backgroundView.setVisibility(View.INVISIBLE);
        }
        // a width of 0 keeps the layout's own width
        if (itemWidth != 0) {
            applyWidth((RelativeLayout) helper.getView(R.id.ll_root));
        }
    }

    private void applyWidth(RelativeLayout view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Passing the params back through setLayoutParams requests a new layout, so the new width
        // takes effect.
        params.width = itemWidth;
        view.setLayoutParams(params);
    }
}
