/*
 * A coloured, underline-free clickable span that DiscoveryMaterialAdapter puts over the post text
 * while it is expanded; a tap reports type 2 and the row's position.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.content.Context;
import android.view.View;

import cn.quavero.XGWangYi.view.NoUnderlineColorSpan;

import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

class ExpandTextSpan extends NoUnderlineColorSpan {
    final DiscoveryMaterialAdapter adapter;
    final BaseViewHolder holder;

    ExpandTextSpan(DiscoveryMaterialAdapter adapter, Context context, int color, BaseViewHolder holder) {
        super(context, color);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(@NotNull View widget) {
        // The position is read at tap time. showAllListener has no null check, so it must be set
        // before the span can be tapped.
        adapter.showAllListener.onShowAllClick(2, holder.getAdapterPosition());
    }
}
