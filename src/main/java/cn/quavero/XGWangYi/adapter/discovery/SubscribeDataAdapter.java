/*
 * Shows subscription content rows inside a SwipeMenuLayout that offers a delete action with
 * caller-supplied text. Each item's flag chooses between a full content card and a grey
 * placeholder card with no image, no delete action and no swipe. Two constructor flags apply to
 * the whole list: whether the count bar is hidden and whether swiping is allowed at all. Delete
 * and card taps are wired by hand and forwarded, with the row's adapter position, to the same
 * item-child click listener that receives share, like and collect taps.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionContent;
import cn.quavero.XGWangYi.utils.CommonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class SubscribeDataAdapter extends BaseQuickAdapter<SubscriptionContent, BaseViewHolder> {
    /**
     * When true, layout_count is hidden on every row. The four-argument constructor leaves this at
     * false, so counts show.
     */
    boolean hideCount;
    /**
     * An upper bound on swiping: a row can swipe only if this is true and the item's flag is set.
     */
    boolean swipeEnabled;
    String deleteText;
    private Context context;

    public SubscribeDataAdapter(List<SubscriptionContent> data, boolean hideCount, boolean swipeEnabled, String isDeleteText, Context context) {
        super(R.layout.item_subscribe_data, data);
        this.hideCount = hideCount;
        this.swipeEnabled = swipeEnabled;
        deleteText = isDeleteText;
        this.context = context;
    }

    /**
     * Behaves like the five-argument constructor with hideCount left at its default of false.
     */
    public SubscribeDataAdapter(List<SubscriptionContent> data, boolean swipeEnabled, String isDeleteText, Context context) {
        super(R.layout.item_subscribe_data, data);
        this.swipeEnabled = swipeEnabled;
        deleteText = isDeleteText;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SubscriptionContent item) {
        helper.setText(R.id.tv_show_time, CommonUtils.formatTimeAgo(item.getCreateTime(), context));
        TextView tvTitle = helper.getView(R.id.tv_intimacy_name);
        //显示是否删除
        helper.setText(R.id.tv_history_delete, deleteText);
        SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.easyMenuLayout);
        // Swiping is first reset from the list-wide setting, then narrowed per item below. Worked
        // example: swipeEnabled true with flag false ends disabled, and with flag true ends
        // enabled. swipeEnabled false stays disabled whatever the flag.
        swipeMenuLayout.setSwipeEnable(swipeEnabled);
        if (!item.isFlag()) {
            if (swipeEnabled) {
                swipeMenuLayout.setSwipeEnable(false);
            }
            helper.setBackgroundRes(R.id.rl_history_content, R.drawable.background_corner_shape_gray_10px);
            helper.getView(R.id.ll_placeholder).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_material_history).setVisibility(View.GONE);
            helper.getView(R.id.ll_history_delete).setVisibility(View.GONE);

        } else {
            if (swipeEnabled) {
                swipeMenuLayout.setSwipeEnable(true);
            }
            helper.setBackgroundRes(R.id.rl_history_content, R.drawable.background_corner_shape_10px);
            helper.getView(R.id.ll_placeholder).setVisibility(View.GONE);
            helper.getView(R.id.iv_material_history).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_history_delete).setVisibility(View.VISIBLE);

        }
        // A null or empty title hides the title view, instead of leaving a recycled view showing
        // the previous row's text.
        if (TextUtils.isEmpty(item.getMstitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getMstitle());
        }

        if (hideCount) {
            helper.getView(R.id.layout_count).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.layout_count).setVisibility(View.VISIBLE);
        }

        //喜欢
        if (item.getLikeId() > 0) {
            helper.setImageResource(R.id.iv_like, R.mipmap.ico_like_check);
        } else {
            helper.setImageResource(R.id.iv_like, R.mipmap.ico_like_uncheck);
        }
        //收藏
        if (item.getCollectId() > 0) {
            helper.setImageResource(R.id.iv_collect, R.mipmap.ico_collect_check);
        } else {
            helper.setImageResource(R.id.iv_collect, R.mipmap.ico_collect_uncheck);
        }

        helper.setText(R.id.tv_like_count, CommonUtils.formatCount(item.getLikeCount()));
        helper.setText(R.id.tv_share_count, CommonUtils.formatCount(item.getShareCount()));
        helper.addOnClickListener(R.id.ll_share);

        helper.addOnClickListener(R.id.ll_like);
        helper.addOnClickListener(R.id.ll_conllect);


        helper.setText(R.id.tv_collect_count, CommonUtils.formatCount(item.getCollectCount()));
        helper.setText(R.id.tv_print_count, CommonUtils.formatCount(item.getPrinterCount()));
        RequestBuilder<Drawable> requestBuilder2 = Glide.with(mContext).load(item.getCoverImg());
        requestBuilder2.apply(new RequestOptions().placeholder(R.mipmap.pic_default));
        requestBuilder2.into((ImageView) helper.getView(R.id.iv_cover));

        // A new listener is attached on each bind, replacing the one from the view's previous
        // item. It reuses the item-child callback, so the caller handles delete alongside the
        // other child clicks, matched by the ll_history_delete id.
        helper.getView(R.id.ll_history_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemChildClickListener() != null) {
                    // The position is read at tap time rather than bind time, so it stays correct
                    // after items above are inserted or removed. It is RecyclerView.NO_POSITION if
                    // the row has already left the adapter.
                    getOnItemChildClickListener().onItemChildClick(SubscribeDataAdapter.this, helper.getView(R.id.ll_history_delete), helper.getAdapterPosition());
                }
            }
        });
        // Taps on the card body reach the same callback and are told apart by the
        // rl_history_content view id.
        helper.getView(R.id.rl_history_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemChildClickListener() != null) {
                    getOnItemChildClickListener().onItemChildClick(SubscribeDataAdapter.this, helper.getView(R.id.rl_history_content), helper.getAdapterPosition());
                }
            }
        });

    }
}
