/*
 * Binds subscription-account rows with a circular logo, the account name, a formatted subscriber
 * count and a subscribe button. The button appears only when the account has a non-empty user id
 * that differs from the current user's and DeviceUtils reports saved devices. When shown, the
 * button displays the subscribed background and label if the account carries smart GUIDs, and the
 * subscribe prompt otherwise; taps on the button and the count are reported to the host.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionAccount;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.UserSession;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SubscriptionAccountAdapter extends BaseQuickAdapter<SubscriptionAccount, BaseViewHolder> {
    Context context;
    /**
     * Read once from UserSession in the constructor, so every row is compared with the user who
     * was signed in when the adapter was created.
     */
    String currentUserId;

    public SubscriptionAccountAdapter(List<SubscriptionAccount> list, Context context) {
        super(R.layout.item_subscription_account, list);
        this.context = context;
        currentUserId = UserSession.getInstance().getCurrentUser(context).getUserId();
    }

    @Override
    protected void convert(BaseViewHolder helper, SubscriptionAccount data) {
        // The logo is loaded as given, without a host prefix, with only an error image and no
        // placeholder.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(data.getMsLogo());
        requestBuilder.apply(new RequestOptions()
                .circleCrop()
                .error(R.mipmap.icon_default_head))
                .into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_user_name, data.getMsName()).addOnClickListener(R.id.tv_attention);
        helper.setText(R.id.tv_account, CommonUtils.formatCount(data.getSubscriptionCount()) + "订阅").addOnClickListener(R.id.tv_account);
        TextView tvAttention = helper.getView(R.id.tv_attention);
        // Accounts with an empty user id hide the button just like the current user's own
        // accounts.
        if (!TextUtils.isEmpty(data.getUserId()) && !data.getUserId().equals(currentUserId)) {
            // With no saved devices the button is hidden even for other users' accounts.
            if (DeviceUtils.hasSavedDevices(mContext)) {
                helper.setVisible(R.id.tv_attention, true);
                // A non-empty GUID string is what marks the account as subscribed here.
                if (!TextUtils.isEmpty(data.getSmartGuids())) {
                    DebugLog.logMessage("当前订阅设备" + data.getSmartGuids());
                    tvAttention.setBackgroundResource(R.drawable.background_corner_attention_select);
                    helper.setText(R.id.tv_attention, R.string.subscribed);
                } else {
                    tvAttention.setBackgroundResource(R.drawable.background_corner_attention_unselect);
                    helper.setText(R.id.tv_attention, R.string.str_subscrib);
                }
            } else {
                helper.setVisible(R.id.tv_attention, false);
            }
        } else {
            helper.setVisible(R.id.tv_attention, false);
        }
    }
}
