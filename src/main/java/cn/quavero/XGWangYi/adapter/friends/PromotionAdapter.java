package cn.quavero.XGWangYi.adapter.friends;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.friendsMsg.MessageDetail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Official messages: title, text and time. The row goes to the child click listener, which opens
 * the message's link.
 */
public class PromotionAdapter extends BaseQuickAdapter<MessageDetail, BaseViewHolder> {

    public PromotionAdapter(List<MessageDetail> list) {
        super(R.layout.item_promotion, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageDetail item) {
        helper.setText(R.id.tv_msg_title, item.getMsgTitle());
        helper.setText(R.id.tv_msg_content, item.getMsgContent().getMsgContent());
        helper.setText(R.id.tv_msg_time, item.getParseTime());
        helper.addOnClickListener(R.id.layout_promotion);
    }
}
