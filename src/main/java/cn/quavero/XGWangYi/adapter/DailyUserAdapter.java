/*
 * Binds followed users into a BaseQuickAdapter list, each row showing a round avatar, the user
 * name and a follow toggle. The toggle's checked state comes only from the item's attention id,
 * and taps on the toggle and on the avatar go through the adapter's child-click callback, where
 * the owner handles them.
 */
package cn.quavero.XGWangYi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.DailyUser;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.view.CustomTextView;

import java.util.List;

public class DailyUserAdapter extends BaseQuickAdapter<DailyUser, BaseViewHolder> {

    private Context context;

    public DailyUserAdapter(List<DailyUser> data, Context context) {
        super(R.layout.item_daily_user, data);
        this.context = context;
        UserSession.getInstance().getCurrentUser(context).getUserId();
    }

    @Override
    protected void convert(BaseViewHolder helper, DailyUser item) {
        // The avatar is cropped to a circle; the default head icon covers both the loading time
        // and a failed or missing photo.
        RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(context).load(item.getUserPhoto());
        RequestOptions requestOptions = new RequestOptions().circleCrop()
                .placeholder(R.mipmap.icon_default_head)
                .error(R.mipmap.icon_default_head);
        requestBuilder.apply(requestOptions);
        requestBuilder.into((ImageView) helper.getView(R.id.iv_head));
        CustomTextView customTextView = helper.getView(R.id.tv_attention);
        customTextView.setImage(ContextCompat.getDrawable(context, R.mipmap.icon_add_white));
        // The two string resources give the toggle its text for the followed and not-followed
        // states.
        customTextView.setLabels(R.string.str_attentioned, R.string.str_attention);

        // Any attention id above zero counts as followed; zero or a negative id shows the
        // unfollowed state.
        if (item.getAttentionId() > 0) {
            customTextView.setCheck(true);
            //关注
        } else {
            customTextView.setCheck(false);
        }

        helper.setText(R.id.tv_user_name, item.getUserName());
        // The account line in the shared row layout is always hidden in this list.
        helper.getView(R.id.tv_account).setVisibility(View.GONE);


        helper.addOnClickListener(R.id.tv_attention).addOnClickListener(R.id.iv_head);
    }

}
