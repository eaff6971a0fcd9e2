package cn.quavero.XGWangYi.adapter.friends;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.friendsMsg.MessageDetail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Friend requests: who asked, the verification text, and an agree button while the request is
 * still open (state 0). The button goes to the child click listener.
 */
public class AddFriendAdapter extends BaseQuickAdapter<MessageDetail, BaseViewHolder> {

    public AddFriendAdapter(List<MessageDetail> list) {
        super(R.layout.item_add_friend, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageDetail item) {
        helper.setText(R.id.tv_friend_name, item.getMsgContent().getFromName());
        helper.setText(R.id.tv_msg_content, item.getMsgContent().getMsgContent());
        helper.setText(R.id.tv_msg_time, item.getParseTime());
        boolean open = item.getMsgContent().getState() == 0;
        helper.setText(R.id.tv_agree, open ? R.string.agree : R.string.joined);
        helper.getView(R.id.tv_agree).setEnabled(open);
        helper.addOnClickListener(R.id.tv_agree);
    }
}
