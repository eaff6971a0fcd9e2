/*
 * Binds a list of subscription users, each row showing a circular avatar, a name and a signature,
 * with missing names and signatures replaced by localized defaults and the info area reported to
 * the host as a child click.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.discovery.BySubscription;
import cn.quavero.XGWangYi.utils.ApiUrls;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BySubscriptionAdapter extends BaseQuickAdapter<BySubscription, BaseViewHolder> {

    private Context context;

    public BySubscriptionAdapter(Context context, List<BySubscription> datas) {
        super(R.layout.item_by_subscription, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BySubscription item) {
        // The avatar URL is the file-host prefix from ApiUrls.host followed by the user's photo
        // path; the default head image shows while loading and if loading fails.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(ApiUrls.host("https://storage.example/files/") + item.getUserPhoto());
        requestBuilder.apply(new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.icon_default_head)
                .error(R.mipmap.icon_default_head))
                .into((ImageView) helper.getView(R.id.iv_head));
        if(TextUtils.isEmpty(item.getUserName())){
            helper.setText(R.id.tv_name,context.getString(R.string.default_user_name));
        }else {
            helper.setText(R.id.tv_name,item.getUserName());
        }
        TextView tvSign = helper.getView(R.id.tv_sign);
        // The signature line always starts with the localized sign prefix, followed by either the
        // user's own text or the default signature string.
        if(TextUtils.isEmpty(item.getUserSign())){
            tvSign.setText(mContext.getString(R.string.sign)+context.getResources().getString(R.string.default_sign));
        }else{
            tvSign.setText(mContext.getString(R.string.sign)+item.getUserSign());
        }
        helper.addOnClickListener(R.id.ll_info);
    }
}
