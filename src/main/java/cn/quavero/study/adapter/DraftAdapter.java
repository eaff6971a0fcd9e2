/*
 * Shows saved drafts in the history row layout, with the draft's time and a Glide-loaded
 * thumbnail. holder.a is passed false for the device-name and triangle views. Taps on the content
 * area and on the delete action both go to the listener from g(), together with the tapped view
 * and the row's position, and then the swipe menu is collapsed. One listener can therefore tell
 * the two actions apart by the view it receives.
 */
package cn.quavero.study.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import cn.quavero.study.R;
import cn.quavero.study.entity.Draft;
import cn.quavero.study.view.EasySwipeMenuLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DraftAdapter extends BaseQuickAdapter<Draft, BaseViewHolder> {
    public DraftAdapter(List<Draft> data) {
        super(R.layout.item_history_content, data);

    }

    @Override
    protected void convert(final BaseViewHolder holder, Draft item) {
        holder.a(R.id.tv_history_device_name, false);
        holder.a(R.id.iv_history_triangle, false);
        holder.setText(R.id.tv_history_time, item.getDateTime());

        RequestBuilder<Drawable> builder = Glide.with(mContext).load(item.getThumbPath());
        builder.apply(requestOptions);
        builder.into((ImageView) holder.b(R.id.iv_history_content));

        // getAdapterPosition is read when the tap happens rather than when the row is bound. This
        // keeps the reported position current after rows above it are inserted or removed.
        holder.b(R.id.rl_history_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (g() != null) {
                    // When g() returns null, the tap is dropped and the swipe menu stays open.
                    g().a(DraftAdapter.this, holder.b(R.id.rl_history_content), holder.getAdapterPosition());
                    ((EasySwipeMenuLayout)holder.b(R.id.es)).collapse();//收起
                }

            }
        });
        holder.b(R.id.tv_history_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (g() != null) {
                    g().a(DraftAdapter.this, holder.b(R.id.tv_history_delete), holder.getAdapterPosition());
                    ((EasySwipeMenuLayout)holder.b(R.id.es)).collapse();//收起
                }
            }
        });

    }

    /**
     * One options instance is shared by every thumbnail request of this adapter.
     */
    RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.c);
}
