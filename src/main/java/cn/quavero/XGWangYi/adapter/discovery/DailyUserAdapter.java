/*
 * Binds a list of daily users to rows that each show a circular avatar and a nickname.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.DailyUser;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DailyUserAdapter extends BaseQuickAdapter<DailyUser, BaseViewHolder> {

    Context context;

    public DailyUserAdapter(List<DailyUser> list, Context context) {
        super(R.layout.item_discover_user, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DailyUser data) {
        // The photo value is loaded as given, without a host prefix, and only an error image is
        // set, so no placeholder appears while the image loads.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(data.getUserPhoto());
        requestBuilder.apply(new RequestOptions()
                .circleCrop()
                .error(R.mipmap.icon_default_head))
                .into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_nick_name, data.getUserName());
    }
}
