/*
 * Binds each DailyUser to an item_my_subscrib row with a name, a level badge, a signature with a
 * default fallback, a circle-cropped avatar and a follow toggle. The signed-in user's id is read
 * once at construction and compared on every bind. The toggle is shown only on other users' rows,
 * and it is checked when the item carries a positive attention id. Taps on the toggle reach the
 * adapter's item-child click listener.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.DailyUser;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.view.CustomTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DailyUserAdapter2 extends BaseQuickAdapter<DailyUser, BaseViewHolder> {
    /**
     * Id of the signed-in user, read once in the constructor, so a later change of session is not
     * seen until a new adapter is built.
     */
    String currentUserId;


    public DailyUserAdapter2(List<DailyUser> data) {
        super(R.layout.item_my_subscrib, data);
        currentUserId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
    }

    @Override
    protected void convert(BaseViewHolder helper, DailyUser item) {
        // Registering tv_subscrib routes its taps to the adapter's OnItemChildClickListener, which
        // tells them apart by this view id.
        helper.setText(R.id.tv_name, item.getUserName()).addOnClickListener(R.id.tv_subscrib);
        TextView tvDes = helper.getView(R.id.tv_des);
        // The frame layout is hidden on every row this adapter binds.
        helper.setVisible(R.id.layout_framlayout,false);
        if (!TextUtils.isEmpty(item.getLevelName()))
        {
            helper.setText(R.id.tv_grand,item.getLevelName());
        }

        // Badge icon and text styling are chosen from the level id alone, whether or not a level
        // name was present above.
        CommonUtils.applyGradeStyle(helper.getView(R.id.iv_grand),helper.getView(R.id.tv_grand),item.getLevelId(),mContext);
        if (!TextUtils.isEmpty(item.getUserSign())) {
            tvDes.setText(item.getUserSign());
        } else {
            tvDes.setText(mContext.getString(R.string.default_sign));
        }
        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(item.getUserPhoto());
        requestBuilder.apply(new RequestOptions().circleCrop().placeholder(R.mipmap.icon_default_head));
        requestBuilder.into((ImageView) helper.getView(R.id.iv_logo));

        CustomTextView customTextView = helper.getView(R.id.tv_subscrib);
        customTextView.setLabels(R.string.str_attentioned, R.string.str_attention);
        customTextView.setImage(ContextCompat.getDrawable(mContext, R.mipmap.icon_add_white));
        customTextView.setBackgrounds(R.drawable.background_corner_attention_select, R.drawable.background_corner_attention_unselect);

        // Worked example: with currentUserId "42", an item whose id is "42" hides the toggle. An
        // item with id "7" and attentionId 3 shows it checked, and the same item with attentionId
        // 0 shows it unchecked.
        if (!item.getUserId().equals(currentUserId)) {
            //显示订阅或取消订阅按钮
            helper.setVisible(R.id.tv_subscrib, true);
            if (item.getAttentionId() > 0) {
                customTextView.setCheck(true);
            } else {
                customTextView.setCheck(false);
            }
        } else {
            helper.setVisible(R.id.tv_subscrib, false);

        }
    }
}
