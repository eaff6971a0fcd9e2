/*
 * A coloured, underline-free clickable span that DiscoveryMaterialAdapter puts over the post text
 * while it is collapsed; a tap reports type 2 and the row's position.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.content.Context;
import android.view.View;

import cn.quavero.XGWangYi.view.NoUnderlineColorSpan;

import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

class CollapseTextSpan extends NoUnderlineColorSpan {
    final DiscoveryMaterialAdapter adapter;
    final BaseViewHolder holder;

    CollapseTextSpan(DiscoveryMaterialAdapter adapter, Context context, int color, BaseViewHolder holder) {
        super(context, color);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(@NotNull View widget) {
        // The position is read at tap time, so it follows row shifts; showAllListener is read
        // without a null check, so it must be set before any tap.
        adapter.showAllListener.onShowAllClick(2, holder.getAdapterPosition());
    }
}
