/*
 * Renders subscription accounts as name chips and registers a child click on each name. Checked
 * accounts get the background_corner_attention_unselect background with white text. Unchecked ones
 * get background_corner_attention_select with tv_gary text.
 */
package cn.quavero.XGWangYi.adapter;

import android.content.Context;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionAccount;
import cn.quavero.XGWangYi.utils.DebugLog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SubscriptionAdapter extends BaseQuickAdapter<SubscriptionAccount, BaseViewHolder> {

    private Context context;

    /**
     * The context is kept to resolve color resources in convert.
     */
    public SubscriptionAdapter(List<SubscriptionAccount> data, Context context) {
        super(R.layout.item_scription, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SubscriptionAccount item) {
        helper.setText(R.id.tv_name, item.getMsName());
        DebugLog.logInfo(" name  " + item.getMsName());
        // Taps on tv_name reach the item child click listener set on this adapter.
        helper.addOnClickListener(R.id.tv_name);
        if (item.isCheck()) {
            helper.setBackgroundRes(R.id.tv_name, R.drawable.background_corner_attention_unselect);
            helper.setTextColor(R.id.tv_name, context.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundRes(R.id.tv_name, R.drawable.background_corner_attention_select);
            helper.setTextColor(R.id.tv_name, context.getResources().getColor(R.color.tv_gary));
        }
    }
}
