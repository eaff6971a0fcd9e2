/*
 * Binds subscription accounts to profile-style rows with a name, a synopsis, four formatted
 * counters, a circle-cropped logo and a subscribe state button. The signed-in user id and the
 * display-device list are read once in the constructor, so later changes to either are not
 * reflected until a new adapter is built. The button is hidden for the user's own accounts and
 * when no display device exists. Otherwise it shows subscribed or subscribe depending on the
 * account's smart-guid array, and its taps go to the adapter's item-child click listener.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionAccount;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.UserSession;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PersonSubAccountAdapter extends BaseQuickAdapter<SubscriptionAccount, BaseViewHolder> {
    private Context context;
    String currentUserId;
    /**
     * Device snapshot taken from DeviceUtils. Null and empty are treated alike below, and both
     * hide the button.
     */
    private List<Device> deviceList;

    public PersonSubAccountAdapter(List<SubscriptionAccount> data, Context mContext) {
        super(R.layout.item_person_sub_account, data);
        context = mContext;
        currentUserId = UserSession.getInstance().getCurrentUser(context).getUserId();
        deviceList = DeviceUtils.getDisplayDevices(mContext);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubscriptionAccount item) {
        helper.setText(R.id.tv_subscrib_name, item.getMsName());
        helper.setText(R.id.tv_subscrib_info, item.getMsSynopsis());
        helper.setText(R.id.tv_sub_count, CommonUtils.formatCount(item.getSubscriptionCount()));
        helper.setText(R.id.tv_article_count, CommonUtils.formatCount(item.getArticleCount()));
        helper.setText(R.id.tv_print_count, CommonUtils.formatCount(item.getPrinterCount()));
        helper.setText(R.id.tv_collection_count, CommonUtils.formatCount(item.getCollectCount())).addOnClickListener(R.id.tv_subscrib_state);
        TextView tvSubSate = helper.getView(R.id.tv_subscrib_state);
        // The owner's own account never shows a subscribe button.
        if (item.getUserId().equals(currentUserId)) {
            tvSubSate.setVisibility(View.GONE);
        } else {


            if (deviceList != null && deviceList.size() > 0) {
                tvSubSate.setVisibility(View.VISIBLE);
                // Worked example: two display devices and a smart-guid array of length 1 give the
                // selected background with the subscribed label. A null or empty array gives the
                // unselected background with the subscribe label.
                if (item.getSmartGuidArr() != null && item.getSmartGuidArr().length > 0) {
                    tvSubSate.setBackgroundResource(R.drawable.background_corner_attention_select);
                    tvSubSate.setText(R.string.subscribed);
                } else {
                    tvSubSate.setBackgroundResource(R.drawable.background_corner_attention_unselect);
                    tvSubSate.setText(R.string.str_subscrib);
                }
            } else {
                tvSubSate.setVisibility(View.GONE);
            }

        }

        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(item.getMsLogo());
        requestBuilder.apply(new RequestOptions().circleCrop().placeholder(R.mipmap.icon_default_head));
        requestBuilder.into((ImageView) helper.getView(R.id.iv_logo));

        helper.addOnClickListener(R.id.tv_subscrib_state);
    }
}
