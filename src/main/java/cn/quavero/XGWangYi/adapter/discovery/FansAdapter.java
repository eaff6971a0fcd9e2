/*
 * Binds follower rows with a circular avatar, a name, a signature, a grade badge and a follow
 * toggle. The toggle's label set, padding, gravity and checked state depend on the pageType fixed
 * at construction and on each item's state value. On page type 2, state 1 gives a checked, centred
 * toggle and any other state an unchecked one padded 14dp from the left; on every other page type
 * the toggle is always checked and centred, and state 1 only picks the mutual-follow label. Taps
 * on the toggle and the avatar are reported to the host as child clicks.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.discovery.FansUser;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.view.CustomTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FansAdapter extends BaseQuickAdapter<FansUser, BaseViewHolder> {

    /**
     * Only the value 2 selects the first toggle layout in convert; every other value takes the
     * second.
     */
    private int pageType;
    private Context context;

    public FansAdapter(Context context, List<FansUser> datas, int pageType) {
        super(R.layout.item_my_fans, datas);
        this.context = context;
        this.pageType = pageType;
    }

    @Override
    protected void convert(BaseViewHolder helper, FansUser item) {
        // The avatar URL is the file-host prefix from ApiUrls.host plus the photo path, with the
        // default head image as placeholder and error image.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(ApiUrls.host("https://storage.example/files/") + item.getUserPhoto());
        requestBuilder.apply(new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.icon_default_head)
                .error(R.mipmap.icon_default_head))
                .into((ImageView) helper.getView(R.id.iv_head));
        // With no user name, the phone number masked by CommonUtils.maskPhone is shown in its
        // place.
        if(TextUtils.isEmpty(item.getUserName())){
            helper.setText(R.id.tv_name, CommonUtils.maskPhone(item.getUserPhone()));
        }else{
            helper.setText(R.id.tv_name,item.getUserName());
        }
        if (!TextUtils.isEmpty(item.getUserSign())) {
            helper.setText(R.id.tv_sign, item.getUserSign());
        } else {
            helper.setText(R.id.tv_sign,context.getResources().getString(R.string.default_sign));
        }
        // tv_grand is written only when a level name is present; applyGradeStyle then styles the
        // badge image and text from the level id.
        if (!TextUtils.isEmpty(item.getLevelName())) {
            helper.setText(R.id.tv_grand, item.getLevelName());
        }
        CommonUtils.applyGradeStyle((ImageView) helper.getView(R.id.iv_grand), (TextView)helper.getView(R.id.tv_grand),item.getLevelId(),context);
        CustomTextView tvAttention = helper.getView(R.id.tv_attention);
        // The add icon is set on every bind, before the state-specific labels and check state are
        // applied.
        tvAttention.setImage(ContextCompat.getDrawable(mContext, R.mipmap.icon_add_white));
        if (pageType == 2) {
            DebugLog.logInfo(" state  " + item.getState());
            tvAttention.setLabels(R.string.focus_on_each_other, R.string.str_attention);
            if(item.getState() == 1){
                tvAttention.setPadding(0,0,0,0);
                tvAttention.setGravity(Gravity.CENTER);
                tvAttention.setCheck(true);
            }else{
                // Unchecked toggles get left padding and vertical centring, while checked ones are
                // fully centred with no padding.
                tvAttention.setPadding(DensityUtils.dip2px(mContext,14),0,0,0);
                tvAttention.setGravity(Gravity.CENTER_VERTICAL);
                tvAttention.setCheck(false);
            }
        } else {
            if(item.getState() == 1){
                tvAttention.setLabels(R.string.focus_on_each_other, R.string.str_attentioned);
                tvAttention.setPadding(0,0,0,0);
                tvAttention.setGravity(Gravity.CENTER);
                tvAttention.setCheck(true);
            }else{
                tvAttention.setLabels(R.string.str_attentioned, R.string.str_attentioned);
                tvAttention.setPadding(0,0,0,0);
                tvAttention.setGravity(Gravity.CENTER);
                tvAttention.setCheck(true);
            }
        }
        helper .addOnClickListener(R.id.tv_attention).addOnClickListener(R.id.iv_head);
    }
}
