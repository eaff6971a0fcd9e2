/*
 * Binds the user's subscription accounts: name, logo, subscriber and article counts, and review
 * state. The review code picks the status text, and whether the edit icon or that status is shown.
 * Tapping the subscriber count shows a toast when it is zero, and otherwise opens the subscriber
 * list.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionAccount;
import cn.quavero.XGWangYi.ui.setting.SubscriptionUsersActivity;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.CommonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SubscriptionAccountAdapter2 extends BaseQuickAdapter<SubscriptionAccount, BaseViewHolder> {

    public SubscriptionAccountAdapter2(List<SubscriptionAccount> data) {
        super(R.layout.item_subscribe_account, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubscriptionAccount item) {
        helper.setText(R.id.tv_name, item.getMsName());
        DebugLog.logInfo("  convert ");
        helper.addOnClickListener(R.id.iv_edt);
        helper.addOnClickListener(R.id.tv_state);
        // Click listeners are set directly on this view on every bind, replacing the previous one,
        // so a recycled row never keeps the other branch's action.
        TextView tv_subscribe = helper.itemView.findViewById(R.id.tv_subscrib);
        if (item.getSubscriptionCount() == 0) {
            tv_subscribe.setTextColor(ContextCompat.getColor(mContext, R.color.editTextHint));
            tv_subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "暂未被订阅", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            tv_subscribe.setTextColor(ContextCompat.getColor(mContext, R.color.green_1BCFC8));
            tv_subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole account is passed as JSON under the key "value".
                    Intent intent = new Intent(mContext, SubscriptionUsersActivity.class);
                    intent.putExtra("value", item.toJson());
                    mContext.startActivity(intent);
                }
            });
        }
        tv_subscribe.setText(CommonUtils.formatCount((item.getSubscriptionCount())) + "人订阅");


        helper.setText(R.id.tv_push, CommonUtils.formatCount(item.getArticleCount()) + "篇文章");
        TextView iv_state = (TextView) helper.getView(R.id.tv_state);
        // Codes 0 and 3 share one text, and so do 2 and 5. Any other code leaves the text from the
        // view's previous bind.
        switch (item.getExamine()) {
            case 0:
                iv_state.setText(R.string.unaudited);
                break;
            case 1:
                iv_state.setText(R.string.pass_the_edit);
                break;
            case 2:
                iv_state.setText(R.string.fail_to_pass);
                break;
            case 3:
                iv_state.setText(R.string.unaudited);
                break;
            case 4:
                iv_state.setText(R.string.reviewing);
                break;
            case 5:
                iv_state.setText(R.string.fail_to_pass);
                break;
        }

        // Only code 1 shows the edit icon; every other code shows the status text.
        if (item.getExamine() == 1) {
            helper.setVisible(R.id.iv_edt, true);
            helper.setVisible(R.id.tv_state, false);
        } else {
            helper.setVisible(R.id.iv_edt, false);
            helper.setVisible(R.id.tv_state, true);
        }


        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(item.getMsLogo());
        // The logo is cropped to a circle and shows the default head while loading. No error
        // drawable is set.
        requestBuilder.apply(new RequestOptions().placeholder(R.mipmap.icon_default_head).circleCrop());
        requestBuilder.into((ImageView) helper.getView(R.id.iv_logo));

    }


}
