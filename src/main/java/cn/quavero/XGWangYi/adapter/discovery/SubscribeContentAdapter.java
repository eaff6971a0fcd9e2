/*
 * Builds subscription feed cards showing the account name and logo, a title, the post time, a
 * cover image, like and collect icons, and like, share, collect and print counts. The signed-in
 * user id is read once from the context passed to the constructor. A subscribe toggle gets its
 * style and check state from the item's smart-guid array, but it is hidden on every path. Collect,
 * like, share, print, subscribe, logo and account-info taps all go to the adapter's item-child
 * click listener, which tells them apart by view id.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionContent;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.view.CustomTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SubscribeContentAdapter extends BaseQuickAdapter<SubscriptionContent, BaseViewHolder> {
    /**
     * Read once at construction, and each row's owner id is compared against it.
     */
    private String currentUserId;
    private Context context;

    public SubscribeContentAdapter(List<SubscriptionContent> data, Context context) {
        super(R.layout.item_subscribe, data);
        currentUserId = UserSession.getInstance().getCurrentUser(context).getUserId();
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SubscriptionContent item) {
        CustomTextView customTextView = (CustomTextView) helper.getView(R.id.tv_subscrib);
        // The colour, background and label pairs are set on every bind, before setCheck below
        // chooses between them.
        customTextView.setTextColors(ContextCompat.getColor(mContext, R.color.color_gray), ContextCompat.getColor(mContext, R.color.green_1BCFC8));
        customTextView.setBackgrounds(R.drawable.background_coner_gray_select_12dp, R.drawable.background_corner_green_select_12dp);
        customTextView.setLabels(R.string.subscribed, R.string.str_subscrib);
        // Only accounts with a non-empty owner id that differs from the signed-in user get a check
        // state here.
        if (!TextUtils.isEmpty(item.getUserId()) && !item.getUserId().equals(currentUserId)) {

            helper.setVisible(R.id.tv_subscrib, false);
            if (item.isShowSubscriptionBtn()) {
                helper.setVisible(R.id.tv_subscrib, false);
            } else {
                helper.setVisible(R.id.tv_subscrib, false);
            }


            // Worked example: a smart-guid array of length 2 checks the toggle, while null or
            // length 0 unchecks it.
            if (item.getSmartGuidArr() != null && item.getSmartGuidArr().length > 0) {
                customTextView.setCheck(true);
            } else {
                customTextView.setCheck(false);
            }
        } else {
            helper.setVisible(R.id.tv_subscrib, false);
        }

        //喜欢
        if (item.getLikeId() > 0) {
            helper.setImageResource(R.id.iv_like, R.mipmap.icon_select_hart);
        } else {
            helper.setImageResource(R.id.iv_like, R.mipmap.icon_unseclet_hart);
        }
        //收藏
        if (item.getCollectId() > 0) {
            helper.setImageResource(R.id.iv_collect, R.mipmap.icon_select_star);
        } else {
            helper.setImageResource(R.id.iv_collect, R.mipmap.icon_unselect_star);
        }



        helper.setText(R.id.tv_subscrib_name, item.getMsName());
        helper.addOnClickListener(R.id.ll_collect);
        //点赞
        helper.addOnClickListener(R.id.ll_like);

        helper.addOnClickListener(R.id.ll_share);
        helper.addOnClickListener(R.id.ll_my_print);
        //订阅或取消订阅
        helper.addOnClickListener(R.id.tv_subscrib);
        helper.addOnClickListener(R.id.iv_logo);
        helper.addOnClickListener(R.id.layout_subscrib_account_info);
        helper.setText(R.id.tv_show_time, CommonUtils.formatTimeAgo(item.getCreateTime(), context));
        helper.setText(R.id.tv_intimacy_name, item.getMstitle());
        // Counts go through CommonUtils.formatCount, the same formatter the other adapters here
        // use for their counters.
        helper.setText(R.id.tv_like_count, CommonUtils.formatCount(item.getLikeCount()));
        helper.setText(R.id.tv_share_count, CommonUtils.formatCount(item.getShareCount()));
        helper.setText(R.id.tv_collect_count, CommonUtils.formatCount(item.getCollectCount()));
        helper.setText(R.id.tv_print_count, CommonUtils.formatCount(item.getPrinterCount()));

        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(item.getMsLogo());
        requestBuilder.apply(new RequestOptions().circleCrop().placeholder(R.mipmap.icon_default_head));
        requestBuilder.into((ImageView) helper.getView(R.id.iv_logo));

        // The cover gets a rectangular placeholder and no crop, unlike the circle-cropped logo
        // above.
        RequestBuilder<Drawable> requestBuilder2 = Glide.with(mContext).load(item.getCoverImg());
        requestBuilder2.apply(new RequestOptions().placeholder(R.mipmap.pic_default));
        requestBuilder2.into((ImageView) helper.getView(R.id.iv_cover));


    }
}
