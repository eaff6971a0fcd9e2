/*
 * A coloured, underline-free clickable span over the "#label#" topic tag of a post; a tap reports
 * type 1 and the row's position.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.content.Context;
import android.view.View;

import cn.quavero.XGWangYi.view.NoUnderlineColorSpan;

import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

class TopicTagSpan extends NoUnderlineColorSpan {
    final DiscoveryMaterialAdapter adapter;
    final BaseViewHolder holder;

    TopicTagSpan(DiscoveryMaterialAdapter adapter, Context context, int color, BaseViewHolder holder) {
        super(context, color);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(@NotNull View widget) {
        // The adapter position is read when tapped, so it stays correct after rows move.
        // showAllListener must already be set.
        adapter.showAllListener.onShowAllClick(1, holder.getAdapterPosition());
    }
}
