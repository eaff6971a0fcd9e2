/*
 * Binds SubscriptionAccount items to subscribed-account rows: name, synopsis, fan count and a
 * circular logo loaded through Glide with a default head placeholder. The subscribe button and the
 * row root are registered as child clicks, so the hosting screen handles both through the
 * adapter's item-child click listener and tells them apart by view id.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionAccount;
import cn.quavero.XGWangYi.utils.CommonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SubscriptionAccountAdapter3 extends BaseQuickAdapter<SubscriptionAccount, BaseViewHolder> {

    public SubscriptionAccountAdapter3(List<SubscriptionAccount> data) {
        super(R.layout.item_subscribed_account, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubscriptionAccount item) {
        helper.setText(R.id.tv_name, item.getMsName())
                .addOnClickListener(R.id.tv_subscrib);
        helper.setText(R.id.tv_des, item.getMsSynopsis());
        helper.setText(R.id.tv_subscription_count, mContext.getString(R.string.fans_hint) + CommonUtils.formatCount(item.getSubscriptionCount()));

        // The count text is always filled, but a count of 0 or below hides the line instead of
        // showing the hint followed by zero.
        if (item.getSubscriptionCount() > 0) {
            helper.setVisible(R.id.tv_subscription_count, true);
        } else {
            helper.setVisible(R.id.tv_subscription_count, false);
        }
        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(item.getMsLogo());
        requestBuilder.apply(new RequestOptions().circleCrop().placeholder(R.mipmap.icon_default_head));
        requestBuilder.into((ImageView) helper.getView(R.id.iv_logo));

        helper.addOnClickListener(R.id.rl_root);
    }
}
