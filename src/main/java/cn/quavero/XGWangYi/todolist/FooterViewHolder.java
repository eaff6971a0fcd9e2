/*
 * Binds a FooterItem by decoding its raw resource into the footer ImageView, or collapsing the
 * view with GONE when the id is -1. The Context given at construction is what the decoder reads
 * resources through.
 */
package cn.quavero.XGWangYi.todolist;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.MultiTypeAdapter;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;

public class FooterViewHolder extends BaseViewHolder<FooterItem> {
    private Context context;

    public FooterViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void bind(final FooterItem element, int position, MultiTypeAdapter adapter) {
        ImageView ivToDoListFooter = (ImageView) getView(R.id.iv_todolist_footer);
        // Visibility is set in both branches because a recycled row may arrive either hidden or
        // shown.
        if (element.getResId() != -1) {
            ivToDoListFooter.setVisibility(View.VISIBLE);
            ivToDoListFooter.setImageBitmap(BitmapUtils.decodeRawResource(context, element.getResId()));
        } else {
            ivToDoListFooter.setVisibility(View.GONE);
        }
    }
}
