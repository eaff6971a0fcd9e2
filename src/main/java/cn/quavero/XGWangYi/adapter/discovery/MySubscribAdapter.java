/*
 * Binds subscribed accounts to item_my_subscrib rows with a name, a synopsis, a circle-cropped
 * logo and a subscribe toggle whose taps go to the adapter's item-child click listener. The
 * signed-in user's id is read once at construction. For accounts owned by someone else, the toggle
 * is styled from the smart-guid string. It is checked and centred when that string is non-empty,
 * and unchecked with 16 dp left padding otherwise. The toggle view is hidden on every path.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionAccount;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.view.CustomTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 订阅的公众号
 */
public class MySubscribAdapter extends BaseQuickAdapter<SubscriptionAccount, BaseViewHolder> {
    String currentUserId;

    public MySubscribAdapter(List<SubscriptionAccount> data) {
        super(R.layout.item_my_subscrib, data);
        currentUserId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
    }

    @Override
    protected void convert(BaseViewHolder helper, SubscriptionAccount item) {
        helper.setText(R.id.tv_name, item.getMsName()).addOnClickListener(R.id.tv_subscrib);
        helper.setText(R.id.tv_des, item.getMsSynopsis());
        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(item.getMsLogo());
        requestBuilder.apply(new RequestOptions().circleCrop().placeholder(R.mipmap.icon_default_head));
        requestBuilder.into((ImageView) helper.getView(R.id.iv_logo));
        CustomTextView textView = helper.getView(R.id.tv_subscrib);
        textView.setImage(ContextCompat.getDrawable(mContext, R.mipmap.icon_add_white));
        // Accounts with an empty owner id, or owned by the signed-in user, fall through to the
        // else branch.
        if (!(TextUtils.isEmpty(item.getUserId())) && !item.getUserId().equals(currentUserId)) {
            helper.setVisible(R.id.tv_subscrib, false);
            // Both outcomes of the saved-devices check hide the toggle, so the result leaves the
            // row unchanged.
            if (DeviceUtils.hasSavedDevices(mContext)) {
                helper.setVisible(R.id.tv_subscrib, false);
            } else {
                helper.setVisible(R.id.tv_subscrib, false);
            }
            if (!TextUtils.isEmpty(item.getSmartGuids())) {
                textView.setPadding(0, 0, 0, 0);
                textView.setGravity(Gravity.CENTER);
                textView.setCheck(true);
            } else {
                // dp2px converts 16 dp to pixels for the screen density, so the gap looks the same
                // across devices.
                textView.setPadding(DensityUtils.dp2px(mContext, 16.0F), 0, 0, 0);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setCheck(false);
            }
        } else {
            helper.setVisible(R.id.tv_subscrib, false);
        }


    }
}
